/*
 * Base for screens that use a presenter. onCreate sets the layout, registers with EventBus, binds
 * views, calls initViews, attaches the presenter and then calls initData, in that order. A
 * subclass must therefore set presenter by the time initViews returns, or it is never attached.
 * App keeps a list of live activities and a ready flag that is true only between onResume and
 * onPause. onDestroy detaches the presenter and undoes the binding, bus and list steps.
 */
package com.zennotec.cocall.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennotec.cocall.App;
import com.zennotec.cocall.model.dto.LevelState;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity<T extends Presenter> extends SupportActivity implements BaseView {
	protected Activity activity;
    private Unbinder unbinder;
    protected T presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        EventBus.getDefault().register(this);

        unbinder = ButterKnife.bind(this);
        activity = this;
        initViews();
        if (presenter != null) {
            presenter.attachView(this);
        }
        App.getInstance().addActivity(this);
        initData(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.getInstance().setAppReady(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.getInstance().setAppReady(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        App.getInstance().removeActivity(this);
    }

    /**
     * Runs on the main thread. Any LevelState posted to the default bus finishes this activity,
     * whatever the event holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LevelState press) {
        finish();
    }

    protected abstract void initViews();

    protected abstract void initData(@Nullable Bundle savedInstanceState);

    protected abstract int getLayoutId();
}
