/*
 * Binds GesturePwdFrag's avatar, nickname, hint text, lock view and two text links to the layout,
 * and sends clicks on both links to onClick. unbind undoes this.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.view.LockPatternView;

public class GesturePwdFrag_ViewBinding<T extends GesturePwdFrag> implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is caught.
   */
  protected T target;

  /**
   * Held so that unbind can detach this view's listener.
   */
  private View viewTvPwdLogin;

  private View viewTvOtherAccountLogin;

  @UiThread
  public GesturePwdFrag_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails as soon as the id is absent from the layout or the view has
    // another type.
    target.imgAvatars = Utils.findRequiredViewAsType(source, R.id.roundImg_avatars, "field 'imgAvatars'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvGestureExplainText = Utils.findRequiredViewAsType(source, R.id.tv_gesture_explain_text, "field 'tvGestureExplainText'", TextView.class);
    target.lockPatternView = Utils.findRequiredViewAsType(source, R.id.gesture_pwd_view, "field 'lockPatternView'", LockPatternView.class);
    // The link view serves both as tvPwdLogin and as a click source, so it is found once and cast
    // separately.
    view = Utils.findRequiredView(source, R.id.tv_pwd_login, "field 'tvPwdLogin' and method 'onClick'");
    target.tvPwdLogin = Utils.castView(view, R.id.tv_pwd_login, "field 'tvPwdLogin'", TextView.class);
    viewTvPwdLogin = view;
    // The debounced listener filters rapid repeat taps, so one tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other_account_login, "field 'tvOtherAccountLogin' and method 'onClick'");
    target.tvOtherAccountLogin = Utils.castView(view, R.id.tv_other_account_login, "field 'tvOtherAccountLogin'", TextView.class);
    viewTvOtherAccountLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing lockPatternView here is why the fragment's handler checks it for null.
    target.imgAvatars = null;
    target.tvNickName = null;
    target.tvGestureExplainText = null;
    target.lockPatternView = null;
    target.tvPwdLogin = null;
    target.tvOtherAccountLogin = null;

    // Listeners are removed before the view references are dropped.
    viewTvPwdLogin.setOnClickListener(null);
    viewTvPwdLogin = null;
    viewTvOtherAccountLogin.setOnClickListener(null);
    viewTvOtherAccountLogin = null;

    this.target = null;
  }
}
