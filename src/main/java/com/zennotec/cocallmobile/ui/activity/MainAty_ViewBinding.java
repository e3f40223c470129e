/*
 * Binds MainAty's color field: the constructors read R.color.main_bg through the context's
 * resources and theme into bgColor, and unbind releases the target. Once unbound, the binding
 * cannot be unbound again.
 */
package com.zennotec.cocallmobile.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class MainAty_ViewBinding<T extends MainAty> implements Unbinder {
  protected T target;

  @Deprecated
  @UiThread
  public MainAty_ViewBinding(T target, View source) {
    // Uses the view's context, so it binds the same color as the Context constructor.
    this(target, source.getContext());
  }

  @UiThread
  public MainAty_ViewBinding(T target, Context context) {
    this.target = target;

    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // The theme is passed in so that a theme-dependent color resolves for this context.
    target.bgColor = Utils.getColor(res, theme, R.color.main_bg);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
