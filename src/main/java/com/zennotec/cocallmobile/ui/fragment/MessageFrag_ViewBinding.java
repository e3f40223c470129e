/*
 * Looks up MessageFrag's search entry, pull-down layout and list by id, assigns them to its
 * fields, and sends clicks on the search entry, through a debounced listener, to the fragment's
 * onClick. unbind nulls those fields, removes the listener and marks the binding as cleared, so it
 * can run only once.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

/**
 * Binds MessageFrag's views and routes the search entry click to onClick.
 */
public class MessageFrag_ViewBinding<T extends MessageFrag> implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is caught.
   */
  protected T target;

  /**
   * Kept so unbind can remove the search entry's click listener.
   */
  private View viewViewSearch;

  @UiThread
  public MessageFrag_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the fragment's layout has no view_search, and the message names both the field and
    // the click method.
    view = Utils.findRequiredView(source, R.id.view_search, "field 'mViewSearch' and method 'onClick'");
    // Stored as a plain View, so no cast check is needed.
    target.mViewSearch = view;
    viewViewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The cast check fails at bind time if the layout's view for this id is not a
    // SwipeRefreshLayout.
    target.mLayPullDownRefresh = Utils.findRequiredViewAsType(source, R.id.lay_pull_down_refresh, "field 'mLayPullDownRefresh'", SwipeRefreshLayout.class);
    target.mListMessage = Utils.findRequiredViewAsType(source, R.id.list_message, "field 'mListMessage'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws rather than acting on a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewSearch = null;
    target.mLayPullDownRefresh = null;
    target.mListMessage = null;

    // The listener is removed so the search view no longer keeps the fragment reachable.
    viewViewSearch.setOnClickListener(null);
    viewViewSearch = null;

    this.target = null;
  }
}
