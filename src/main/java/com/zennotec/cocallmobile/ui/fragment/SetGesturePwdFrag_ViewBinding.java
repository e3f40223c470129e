/*
 * Binds the back and reset buttons, the thumbnail, the explanation text and the pattern view into
 * the fragment's fields, all as required views. Both buttons share the fragment's onClick(View)
 * through ButterKnife's debouncing listener, which ignores a repeat click until the previous one
 * is handled, and onClick tells them apart by id. unbind nulls the fields and detaches both
 * listeners.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.view.LockPatternThumbnailsView;
import com.zennotec.cocallmobile.ui.view.LockPatternView;

public class SetGesturePwdFrag_ViewBinding<T extends SetGesturePwdFrag> implements Unbinder {
  protected T target;

  private View viewBackView;
  private View viewResetView;

  @UiThread
  public SetGesturePwdFrag_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.view_back, "field 'mViewBack' and method 'onClick'");
    target.mViewBack = Utils.castView(view, R.id.view_back, "field 'mViewBack'", LinearLayout.class);
    // The button views are kept apart from the fragment fields so unbind can still reach them to
    // remove their listeners after those fields are nulled.
    viewBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_reset, "field 'mViewReset' and method 'onClick'");
    target.mViewReset = Utils.castView(view, R.id.view_reset, "field 'mViewReset'", LinearLayout.class);
    viewResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mViewGesturePwdThumb = Utils.findRequiredViewAsType(source, R.id.view_gesture_pwd_thumb, "field 'mViewGesturePwdThumb'", LockPatternThumbnailsView.class);
    target.mTvGestureExplain = Utils.findRequiredViewAsType(source, R.id.tv_gesture_explain, "field 'mTvGestureExplain'", TextView.class);
    target.mViewGesturePwd = Utils.findRequiredViewAsType(source, R.id.view_gesture_pwd, "field 'mViewGesturePwd'", LockPatternView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewBack = null;
    target.mViewReset = null;
    target.mViewGesturePwdThumb = null;
    target.mTvGestureExplain = null;
    target.mViewGesturePwd = null;

    // With the listeners removed, a click arriving after unbind no longer reaches onClick, which
    // would use the nulled views.
    viewBackView.setOnClickListener(null);
    viewBackView = null;
    viewResetView.setOnClickListener(null);
    viewResetView = null;

    this.target = null;
  }
}
