/*
 * Connects the album grid fragment to its layout. Three views are looked up and stored in the
 * fragment's fields. Four clickable rows (back, cancel, check-select and add) send their clicks to
 * the fragment's single onClick, which dispatches on view id. Only the rows' View references are
 * kept here, because the fragment has no fields for them but unbind must still remove their
 * listeners. unbind may run once, and it nulls every reference it touched.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class PhotoAlbumFrag_ViewBinding<T extends PhotoAlbumFrag> implements Unbinder {
  protected T target;

  private View llBackView;

  private View llCancelView;

  private View llCheckSelectView;

  private View llFileAddView;

  @UiThread
  public PhotoAlbumFrag_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id throws with the description in the message, so the layout and the fields must
    // stay in step.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRcViewContent = Utils.findRequiredViewAsType(source, R.id.rc_view_content, "field 'mRcViewContent'", RecyclerView.class);
    target.mTvFileAdd = Utils.findRequiredViewAsType(source, R.id.tv_file_add, "field 'mTvFileAdd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    llBackView = view;
    // Debouncing listener, so a fast double tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cancel, "method 'onClick'");
    llCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_select, "method 'onClick'");
    llCheckSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_file_add, "method 'onClick'");
    llFileAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is rejected, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mRcViewContent = null;
    target.mTvFileAdd = null;

    // Each listener is detached before its view is dropped, so the views stop referencing the
    // fragment through the listener.
    llBackView.setOnClickListener(null);
    llBackView = null;
    llCancelView.setOnClickListener(null);
    llCancelView = null;
    llCheckSelectView.setOnClickListener(null);
    llCheckSelectView = null;
    llFileAddView.setOnClickListener(null);
    llFileAddView = null;

    this.target = null;
  }
}
