/*
 * Binds the music list fragment's RecyclerView by id when the view is created, and clears that
 * field on unbind; a second unbind throws IllegalStateException.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class MusicFileFrag_ViewBinding<T extends MusicFileFrag> implements Unbinder {
  protected T target;

  @UiThread
  public MusicFileFrag_ViewBinding(T target, View source) {
    this.target = target;

    target.mRcViewContent = Utils.findRequiredViewAsType(source, R.id.rc_view_content, "field 'mRcViewContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRcViewContent = null;

    this.target = null;
  }
}
