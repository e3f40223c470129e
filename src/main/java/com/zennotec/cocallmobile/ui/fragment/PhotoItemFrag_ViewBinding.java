/*
 * Connects PhotoItemFrag to its layout: the constructor looks up five required views in source and
 * assigns them to the fragment's fields, then puts a debouncing click listener on four containers
 * that all route to the fragment's single onClick. unbind reverses this by nulling those fields,
 * detaching the listeners and clearing target, and may run only once.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class PhotoItemFrag_ViewBinding<T extends PhotoItemFrag> implements Unbinder {
    /**
     * Cleared by unbind and used as its guard against a second call.
     */
    protected T target;

    /**
     * Clickable views are kept so unbind can detach their listeners.
     */
    private View backView;

    private View selectedView;

    private View checkSelectView;

    private View fileAddView;

    @UiThread
    public PhotoItemFrag_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view has another type; the quoted text
        // names the field in that error.
        target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", ViewPager.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mCheckboxTitle = Utils.findRequiredViewAsType(source, R.id.checkbox_title, "field 'mCheckboxTitle'", CheckBox.class);
        target.mTvOriginalSize = Utils.findRequiredViewAsType(source, R.id.tv_original_size, "field 'mTvOriginalSize'", TextView.class);
        target.mTvFileAdd = Utils.findRequiredViewAsType(source, R.id.tv_file_add, "field 'mTvFileAdd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        backView = view;
        // The debouncing listener drops repeat taps that arrive before the first has been handled,
        // then calls the fragment's shared onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_selected, "method 'onClick'");
        selectedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_check_select, "method 'onClick'");
        checkSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_file_add, "method 'onClick'");
        fileAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of dereferencing views that were already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mVpContent = null;
        target.mTvTitle = null;
        target.mCheckboxTitle = null;
        target.mTvOriginalSize = null;
        target.mTvFileAdd = null;

        // Removing the listeners drops the anonymous classes, which hold the fragment, from the
        // views.
        backView.setOnClickListener(null);
        backView = null;
        selectedView.setOnClickListener(null);
        selectedView = null;
        checkSelectView.setOnClickListener(null);
        checkSelectView = null;
        fileAddView.setOnClickListener(null);
        fileAddView = null;

        this.target = null;
    }
}
