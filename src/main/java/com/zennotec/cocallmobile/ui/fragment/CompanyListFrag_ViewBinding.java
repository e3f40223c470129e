/*
 * Binds a CompanyListFrag to its layout. It fills the search view, breadcrumb container and list
 * fields, and routes debounced clicks on the search view to searchOnClick. unbind clears those
 * fields and the listener, and throws if it is run twice.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class CompanyListFrag_ViewBinding<T extends CompanyListFrag> implements Unbinder
{
    protected T target;

    private View viewSearch;

    @UiThread
    public CompanyListFrag_ViewBinding(final T target, View source)
    {
        this.target = target;

        View view;
        // The search view is both a field and the click source, so one lookup serves both; a
        // missing id throws IllegalStateException naming both uses.
        view = Utils.findRequiredView(source, R.id.view_search, "field 'mViewSearch' and method 'searchOnClick'");
        target.mViewSearch = view;
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.searchOnClick();
            }
        });
        target.mLlNavContent = Utils.findRequiredViewAsType(source, R.id.ll_nav_content, "field 'mLlNavContent'", LinearLayout.class);
        target.mRecyclerContent = Utils.findRequiredViewAsType(source, R.id.recycler_content, "field 'mRecyclerContent'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mViewSearch = null;
        target.mLlNavContent = null;
        target.mRecyclerContent = null;

        // Removing the listener ends the anonymous class's hold on the fragment.
        viewSearch.setOnClickListener(null);
        viewSearch = null;

        this.target = null;
    }
}
