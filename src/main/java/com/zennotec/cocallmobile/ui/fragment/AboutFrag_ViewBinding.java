/*
 * Binds AboutFrag's view fields to views in the inflated layout and routes clicks on the back
 * control to the fragment's onClick. The constructor fills the fields and attaches the listener.
 * unbind reverses both and may run only once. A field whose view id is missing from the layout
 * makes the constructor throw instead of leaving the field null.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class AboutFrag_ViewBinding<T extends AboutFrag> implements Unbinder {

    protected T target;
    /**
     * Kept only so unbind can detach the listener it set.
     */
    private View viewBack;

    @UiThread
    public AboutFrag_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view has the wrong type.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.view_back, "field 'mViewBack' and method 'onClick'");
        target.mViewBack = Utils.castView(view, R.id.view_back, "field 'mViewBack'", LinearLayout.class);
        viewBack = view;
        // The debouncing listener drops a second click that comes too soon after the first, so the
        // fragment's onClick need not guard against double taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvApkName = Utils.findRequiredViewAsType(source, R.id.tv_apk_name, "field 'mTvApkName'", TextView.class);
        target.mTvApkVersion = Utils.findRequiredViewAsType(source, R.id.tv_apk_version, "field 'mTvApkVersion'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTitle = null;
        target.mViewBack = null;
        target.mIvIcon = null;
        target.mTvApkName = null;
        target.mTvApkVersion = null;

        // Removing the listener drops the view's reference back to the fragment, so the fragment
        // is not kept alive through it.
        viewBack.setOnClickListener(null);
        viewBack = null;

        this.target = null;
    }
}
