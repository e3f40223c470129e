/*
 * Binds MainFrag's nav RadioGroup and its five badge ImageViews to their layout ids. No click
 * listeners are wired, because tab changes arrive through the RadioGroup listener that MainFrag
 * sets itself. unbind therefore only clears the six fields, and calling it twice throws.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class MainFrag_ViewBinding<T extends MainFrag> implements Unbinder {
  protected T target;

  @UiThread
  public MainFrag_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required and type-checked, so a layout missing any of these ids fails here
    // rather than later on a null field.
    target.rgNav = Utils.findRequiredViewAsType(source, R.id.rg_nav, "field 'rgNav'", RadioGroup.class);
    target.ivMsgSpot = Utils.findRequiredViewAsType(source, R.id.iv_msg_spot, "field 'ivMsgSpot'", ImageView.class);
    target.ivContactsSpot = Utils.findRequiredViewAsType(source, R.id.iv_contacts_spot, "field 'ivContactsSpot'", ImageView.class);
    target.ivScheduleSpot = Utils.findRequiredViewAsType(source, R.id.iv_schedule_spot, "field 'ivScheduleSpot'", ImageView.class);
    target.ivAppSpot = Utils.findRequiredViewAsType(source, R.id.iv_app_spot, "field 'ivAppSpot'", ImageView.class);
    target.ivSettingSpot = Utils.findRequiredViewAsType(source, R.id.iv_setting_spot, "field 'ivSettingSpot'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rgNav = null;
    target.ivMsgSpot = null;
    target.ivContactsSpot = null;
    target.ivScheduleSpot = null;
    target.ivAppSpot = null;
    target.ivSettingSpot = null;

    this.target = null;
  }
}
