/*
 * Finds the title, back button, list and refresh layout in the fragment's view and stores them in
 * its fields. Back-button clicks are routed to the fragment's onClick through ButterKnife's
 * debouncing listener, which drops a second click that arrives before the first has been handled.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class ServiceMsgFrag_ViewBinding<T extends ServiceMsgFrag> implements Unbinder {
  protected T target;

  private View layBackView;

  @UiThread
  public ServiceMsgFrag_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.lay_back, "field 'mLayBack' and method 'onClick'");
    target.mLayBack = Utils.castView(view, R.id.lay_back, "field 'mLayBack'", LinearLayout.class);
    // The back view is kept separately so unbind can still remove its click listener after the
    // fragment's field is nulled.
    layBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.mViewMsgContainer = Utils.findRequiredViewAsType(source, R.id.view_msg_container, "field 'mViewMsgContainer'", RecyclerView.class);
    target.mLayPullDownRefresh = Utils.findRequiredViewAsType(source, R.id.lay_pull_down_refresh, "field 'mLayPullDownRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mLayBack = null;
    target.mViewMsgContainer = null;
    target.mLayPullDownRefresh = null;

    // Detaching the listener stops a late click from calling onClick on a fragment whose views are
    // already released.
    layBackView.setOnClickListener(null);
    layBackView = null;

    this.target = null;
  }
}
