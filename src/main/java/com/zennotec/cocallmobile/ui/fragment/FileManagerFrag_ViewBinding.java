/*
 * Binds the file screen's back layout and RecyclerView into the fragment. The constructor looks
 * each one up by id, stores it in a fragment field, and forwards debounced taps on the back layout
 * to onClick with the tapped view. The view's id then selects the branch that finishes the
 * activity. unbind sets both fields and the listener to null, and throws if the bindings were
 * already cleared.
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

public class FileManagerFrag_ViewBinding<T extends FileManagerFrag> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the listener after mLlBack has been set to null.
   */
  private View llBackView;

  @UiThread
  public FileManagerFrag_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onClick'");
    target.mLlBack = Utils.castView(view, R.id.ll_back, "field 'mLlBack'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRclViewContent = Utils.findRequiredViewAsType(source, R.id.rcl_view_content, "field 'mRclViewContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call stops here before it reaches the listener view, which the first call already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlBack = null;
    target.mRclViewContent = null;

    llBackView.setOnClickListener(null);
    llBackView = null;

    this.target = null;
  }
}
