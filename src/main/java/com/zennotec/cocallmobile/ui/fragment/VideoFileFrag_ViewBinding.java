/*
 * Binds VideoFileFrag's grid view: the constructor finds the required RecyclerView by id in source
 * and stores it in mRcViewContent, and unbind clears that field and the target.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class VideoFileFrag_ViewBinding<T extends VideoFileFrag> implements Unbinder {
  protected T target;

  @UiThread
  public VideoFileFrag_ViewBinding(T target, View source) {
    this.target = target;

    target.mRcViewContent = Utils.findRequiredViewAsType(source, R.id.rc_view_content, "field 'mRcViewContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRcViewContent = null;

    this.target = null;
  }
}
