/*
 * Binds CheckedFileFrag's header count, list and send-button label into its fields, and routes
 * debounced clicks from the back and add areas to its onClick. Those two areas have no fragment
 * fields, so their views are held here only so unbind can detach the listeners. unbind also nulls
 * the three fields and throws if the binding was already cleared.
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

public class CheckedFileFrag_ViewBinding<T extends CheckedFileFrag> implements Unbinder {
  protected T target;

  private View viewLlBack;

  private View viewLlFileAdd;

  @UiThread
  public CheckedFileFrag_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted description if the id is missing or the view has another
    // type.
    target.mTvCheckedCount = Utils.findRequiredViewAsType(source, R.id.tv_checked_count, "field 'mTvCheckedCount'", TextView.class);
    target.mRcViewContent = Utils.findRequiredViewAsType(source, R.id.rc_view_content, "field 'mRcViewContent'", RecyclerView.class);
    target.mTvFileAdd = Utils.findRequiredViewAsType(source, R.id.tv_file_add, "field 'mTvFileAdd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    viewLlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ll_file_add is the clickable container, while tv_file_add above is only the label whose text
    // updateCheckedCount rewrites.
    view = Utils.findRequiredView(source, R.id.ll_file_add, "method 'onClick'");
    viewLlFileAdd = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvCheckedCount = null;
    target.mRcViewContent = null;
    target.mTvFileAdd = null;

    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewLlFileAdd.setOnClickListener(null);
    viewLlFileAdd = null;

    this.target = null;
  }
}
