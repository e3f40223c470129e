/*
 * Connects GesturePwdSettingFrag's three view fields to their layout ids and routes clicks on the
 * back row and the change row to its onClick. The constructor looks up each view by id and fails
 * at once if one is missing or of the wrong type. unbind reverses every step and may be called
 * only once.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.view.SwitchButton;

public class GesturePwdSettingFrag_ViewBinding<T extends GesturePwdSettingFrag> implements Unbinder {
  protected T target;

  /**
   * This is kept only so unbind can detach the click listener; the fragment's own field is nulled
   * separately.
   */
  private View viewBack;

  private View viewModifyGesturePwd;

  @UiThread
  public GesturePwdSettingFrag_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.view_back, "field 'mViewBack' and method 'onClick'");
    target.mViewBack = Utils.castView(view, R.id.view_back, "field 'mViewBack'", LinearLayout.class);
    viewBack = view;
    // The debouncing listener ignores repeat taps that come in quick succession, so a fast double
    // tap does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The switch gets no click handler here; its changes reach the fragment through the
    // OnChangedListener set in initData.
    target.mSwitchBtSelect = Utils.findRequiredViewAsType(source, R.id.switchBt_select, "field 'mSwitchBtSelect'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.view_modify_gesture_pwd, "field 'mViewModifyGesturePwd' and method 'onClick'");
    target.mViewModifyGesturePwd = Utils.castView(view, R.id.view_modify_gesture_pwd, "field 'mViewModifyGesturePwd'", LinearLayout.class);
    viewModifyGesturePwd = view;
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
    // A null target means unbind has already run, so a second call throws instead of failing later
    // on the nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewBack = null;
    target.mSwitchBtSelect = null;
    target.mViewModifyGesturePwd = null;

    // Each listener is cleared before its view reference is dropped, so the view no longer holds
    // the fragment through the anonymous listener.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewModifyGesturePwd.setOnClickListener(null);
    viewModifyGesturePwd = null;

    this.target = null;
  }
}
