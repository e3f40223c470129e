/*
 * Connects the fragment's search view and pinned-header list to its fields, and routes search taps
 * to searchOnClick. unbind nulls both fields, removes the listener and drops the target, so a
 * second unbind throws.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.view.PinnedHeaderExpandableListView;

public class RecentContactFrag_ViewBinding<T extends RecentContactFrag> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the listener after the fragment's field has been nulled.
     */
    private View viewSearch;

    @UiThread
    public RecentContactFrag_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.view_search, "field 'mViewSearch' and method 'searchOnClick'");
        target.mViewSearch = view;
        viewSearch = view;
        ((View) viewSearch).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Debounced, so rapid repeated taps on search reach the fragment only once.
                target.searchOnClick();
            }
        });

        // The layout must use PinnedHeaderExpandableListView under this id, or this lookup throws.
        target.mViewExpandContent = Utils.findRequiredViewAsType(source, R.id.view_expand_content, "field 'mViewExpandContent'", PinnedHeaderExpandableListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mViewSearch = null;
        target.mViewExpandContent = null;

        ((View) viewSearch).setOnClickListener(null);
        // Dropping the reference after removing the listener releases the search view.
        viewSearch = null;

        this.target = null;
    }
}
