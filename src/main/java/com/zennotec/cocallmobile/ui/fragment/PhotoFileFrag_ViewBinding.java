/*
 * Looks up the album list's RecyclerView in the fragment's layout and stores it in the fragment,
 * throwing if the id is missing. unbind clears that field and may be called only once, because it
 * throws once target is null.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class PhotoFileFrag_ViewBinding<T extends PhotoFileFrag> implements Unbinder {
  protected T target;

  @UiThread
  public PhotoFileFrag_ViewBinding(T target, View source) {
    this.target = target;

    target.mRcViewContent = Utils.findRequiredViewAsType(source, R.id.rc_view_content, "field 'mRcViewContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRcViewContent = null;

    this.target = null;
  }
}
