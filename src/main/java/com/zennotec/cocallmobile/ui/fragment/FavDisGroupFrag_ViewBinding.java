/*
 * Binds the fragment's back button and list view from its inflated layout. The constructor looks
 * both up, stores them in the fragment's fields, and sends debounced taps on the back layout to
 * the fragment's onClick, which takes no arguments. unbind clears those fields and the listener,
 * and throws if it is called a second time.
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

public class FavDisGroupFrag_ViewBinding<T extends FavDisGroupFrag> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View layBackView;

  @UiThread
  public FavDisGroupFrag_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lay_back, "field 'mLayBack' and method 'onClick'");
    target.mLayBack = Utils.castView(view, R.id.lay_back, "field 'mLayBack'", LinearLayout.class);
    layBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls onClick without the view, which matches the fragment's handler that takes no
        // parameters.
        target.onClick();
      }
    });
    target.mListContent = Utils.findRequiredViewAsType(source, R.id.list_content, "field 'mListContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLayBack = null;
    target.mListContent = null;

    layBackView.setOnClickListener(null);
    layBackView = null;

    this.target = null;
  }
}
