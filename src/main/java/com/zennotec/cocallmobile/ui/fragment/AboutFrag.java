/*
 * Shows the app's About screen with its version name and a back control that closes the host
 * activity, and hides a developer screen behind a rapid run of taps on the version text. The view
 * binder fills the annotated view fields before initData runs. initData then wires the tap stream
 * so that each burst of taps becomes one list, and a list of five or more taps opens DeveloperAty.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding.view.RxView;
import com.zennotec.cocall.presenter.ApiPresenter;
import com.zennotec.cocall.mvp.contract.Picker;
import com.zennotec.cocall.util.RxUtil;
import com.zennotec.cocall.util.ServerUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.activity.DeveloperAty;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AboutFrag extends ComponentHostBase<ApiPresenter> implements Picker {

    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_apk_name)
    TextView mTvApkName;
    @BindView(R.id.tv_apk_version)
    TextView mTvApkVersion;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.view_back)
    LinearLayout mViewBack;

    /**
     * Takes no arguments, so the fragment never reads getArguments.
     */
    public static AboutFrag newInstance() {
        AboutFrag frag = new AboutFrag();
        return frag;
    }

    @Override
    protected void initViews() {
        // Injects the presenter through the host's component before initData, which runs later in
        // the base lifecycle.
        createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_about_cocall;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String versionName = ServerUtils.getVersionName(context);
        mTvApkVersion.setText(versionName);

        // share lets the buffer and its debounce boundary draw from one subscription to the view's
        // clicks instead of two competing listeners.
        Observable<Void> click = RxView.clicks(mTvApkVersion).share();// 5次
        // Each buffer closes 500 ms after the last tap of a burst, because that is when the
        // debounced stream emits. Six taps 200 ms apart give one list of six, emitted 500 ms after
        // the sixth tap.
        click.buffer(click.debounce(500, TimeUnit.MILLISECONDS))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxUtil.toSubscriber(new Action1<List<Void>>() {
                    @Override
                    public void call(List<Void> voids) {
                        // A burst of four taps gives a list of size 4 and does nothing. The count
                        // restarts with the next burst.
                        if (voids.size() >= 5) {
                            activity.startActivity(new Intent(activity, DeveloperAty.class));
                        }
                    }
                }));
    }

    @OnClick({ R.id.view_back })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_back:
                activity.finish();
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Adds nothing to the base handling.
        return super.onBackPressed();
    }
}
