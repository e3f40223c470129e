/*
 * Binds the required WebView in the inflated layout to AppFrag's mWvMain and clears it on unbind.
 * A missing view throws in the constructor, and a second unbind throws.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class AppFrag_ViewBinding<T extends AppFrag> implements Unbinder {

    protected T target;

    @UiThread
    public AppFrag_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if wv_main is missing from the layout or is not a WebView.
        target.mWvMain = Utils.findRequiredViewAsType(source, R.id.wv_main, "field 'mWvMain'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is nulled below, so only the first unbind gets past this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mWvMain = null;

        this.target = null;
    }
}
