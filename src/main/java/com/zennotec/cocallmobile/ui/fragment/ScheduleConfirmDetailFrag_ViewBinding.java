/*
 * Binds the 18 view fields of ScheduleConfirmDetailFrag from its inflated layout by resource id,
 * and nulls them again in unbind(). It attaches no listeners, because the fragment sets its own
 * click handlers in clearInput and bindSchedule. Each lookup goes through Butter Knife's Utils,
 * which throws IllegalStateException naming the field when an id is missing or the view is not the
 * requested type. So the layout must contain every id listed here, including the creator-only edit
 * and delete views. unbind() may run only once.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class ScheduleConfirmDetailFrag_ViewBinding<T extends ScheduleConfirmDetailFrag> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread with source already inflated, before the fragment calls any method
   * that touches these fields.
   */
  @UiThread
  public ScheduleConfirmDetailFrag_ViewBinding(T target, View source) {
    this.target = target;

    // The text and area views below are read and toggled by the fragment only after the presenter
    // returns a record. A missing id fails here, at bind time, instead.
    target.mLlGoBack = Utils.findRequiredViewAsType(source, R.id.ll_go_back, "field 'mLlGoBack'", LinearLayout.class);
    target.mTvScheduleTitle = Utils.findRequiredViewAsType(source, R.id.tv_schedule_title, "field 'mTvScheduleTitle'", TextView.class);
    target.mTvScheduleTime = Utils.findRequiredViewAsType(source, R.id.tv_schedule_time, "field 'mTvScheduleTime'", TextView.class);
    target.mTvSchedulePlace = Utils.findRequiredViewAsType(source, R.id.tv_schedule_place, "field 'mTvSchedulePlace'", TextView.class);
    target.mTvScheduleCreator = Utils.findRequiredViewAsType(source, R.id.tv_schedule_creator, "field 'mTvScheduleCreator'", TextView.class);
    target.mTvScheduleReceivers = Utils.findRequiredViewAsType(source, R.id.tv_schedule_receivers, "field 'mTvScheduleReceivers'", TextView.class);
    target.mTvScheduleRemind = Utils.findRequiredViewAsType(source, R.id.tv_schedule_remind, "field 'mTvScheduleRemind'", TextView.class);
    target.mTvScheduleRepeat = Utils.findRequiredViewAsType(source, R.id.tv_schedule_repeat, "field 'mTvScheduleRepeat'", TextView.class);
    target.mTvScheduleContent = Utils.findRequiredViewAsType(source, R.id.tv_schedule_content, "field 'mTvScheduleContent'", TextView.class);
    // The operation, confirm, acknowledge, accept and refuse views are shown, hidden and wired by
    // bindSchedule, depending on the pending flag and the receiver status.
    target.mLlOperateArea = Utils.findRequiredViewAsType(source, R.id.ll_operate_area, "field 'mLlOperateArea'", LinearLayout.class);
    target.mLlConfirmArea = Utils.findRequiredViewAsType(source, R.id.ll_confirm_area, "field 'mLlConfirmArea'", LinearLayout.class);
    target.mLlKnowArea = Utils.findRequiredViewAsType(source, R.id.ll_know_area, "field 'mLlKnowArea'", LinearLayout.class);
    target.mLlAccept = Utils.findRequiredViewAsType(source, R.id.ll_accept, "field 'mLlAccept'", LinearLayout.class);
    target.mLlRefuse = Utils.findRequiredViewAsType(source, R.id.ll_refuse, "field 'mLlRefuse'", LinearLayout.class);
    target.mLlKnow = Utils.findRequiredViewAsType(source, R.id.ll_know, "field 'mLlKnow'", LinearLayout.class);
    // Edit and delete controls are bound for every user. The fragment hides them when the viewer
    // is not the creator.
    target.mLlEditSchedule = Utils.findRequiredViewAsType(source, R.id.ll_edit_schedule, "field 'mLlEditSchedule'", LinearLayout.class);
    target.mLlDeleteArea = Utils.findRequiredViewAsType(source, R.id.ll_delete_area, "field 'mLlDeleteArea'", LinearLayout.class);
    target.mLlDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'mLlDelete'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field lets the view tree be collected while the fragment instance lives on.
    // Fragment code that runs after this would see nulls.
    target.mLlGoBack = null;
    target.mTvScheduleTitle = null;
    target.mTvScheduleTime = null;
    target.mTvSchedulePlace = null;
    target.mTvScheduleCreator = null;
    target.mTvScheduleReceivers = null;
    target.mTvScheduleRemind = null;
    target.mTvScheduleRepeat = null;
    target.mTvScheduleContent = null;
    target.mLlOperateArea = null;
    target.mLlConfirmArea = null;
    target.mLlKnowArea = null;
    target.mLlAccept = null;
    target.mLlRefuse = null;
    target.mLlKnow = null;
    target.mLlEditSchedule = null;
    target.mLlDeleteArea = null;
    target.mLlDelete = null;

    // Clearing target marks this binding as used, so any further unbind() call throws.
    this.target = null;
  }
}
