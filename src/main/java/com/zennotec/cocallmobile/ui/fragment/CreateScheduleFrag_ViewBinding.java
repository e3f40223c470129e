/*
 * Binds a schedule-editing fragment's layout to its fields and click handler using ButterKnife.
 * The constructor looks up thirteen views and stores them in the target's fields. It also attaches
 * click listeners to ten views, all of which call the same target.onClick(View). The unbind method
 * reverses both steps and may run only once per binding. The target's fields can be used only
 * after the constructor returns, and they are null after unbind.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class CreateScheduleFrag_ViewBinding<T extends CreateScheduleFrag> implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, and a null value is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * Each of these view fields keeps the view that received a click listener, so unbind can remove
   * that listener even when the fragment has no field for the view.
   */
  private View viewLlOverTime;

  private View viewTvScheduleReceivers;

  private View viewTvUserShowState;

  private View viewLlBack;

  private View viewLlScheduleTime;

  private View viewLlScheduleDuration;

  private View viewLlScheduleRemind;

  private View viewLlScheduleRepeat;

  private View viewIvAddReceiver;

  private View viewLlSaveSchedule;

  /**
   * Every lookup is "required". A missing id or a view of the wrong class throws while binding,
   * and the quoted field description appears in that error. So the layout passed as source must
   * contain all ids used here.
   */
  @UiThread
  public CreateScheduleFrag_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvFragTitle = Utils.findRequiredViewAsType(source, R.id.tv_frag_title, "field 'mTvFragTitle'", TextView.class);
    target.mEditScheduleTitle = Utils.findRequiredViewAsType(source, R.id.edit_schedule_title, "field 'mEditScheduleTitle'", EditText.class);
    target.mEditSchedulePlace = Utils.findRequiredViewAsType(source, R.id.edit_schedule_place, "field 'mEditSchedulePlace'", EditText.class);
    target.mTvScheduleTime = Utils.findRequiredViewAsType(source, R.id.tv_schedule_time, "field 'mTvScheduleTime'", TextView.class);
    target.mTvScheduleDuration = Utils.findRequiredViewAsType(source, R.id.tv_schedule_duration, "field 'mTvScheduleDuration'", TextView.class);
    target.mTvScheduleRemind = Utils.findRequiredViewAsType(source, R.id.tv_schedule_remind, "field 'mTvScheduleRemind'", TextView.class);
    target.mTvScheduleRepeat = Utils.findRequiredViewAsType(source, R.id.tv_schedule_repeat, "field 'mTvScheduleRepeat'", TextView.class);
    // This view is both a field and a click target, so it is found once as a plain View, then cast
    // for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.ll_over_time, "field 'mLlOverTime' and method 'onClick'");
    target.mLlOverTime = Utils.castView(view, R.id.ll_over_time, "field 'mLlOverTime'", LinearLayout.class);
    viewLlOverTime = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks. Every listener forwards
    // to the same onClick, so the fragment must tell the views apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvOverTime = Utils.findRequiredViewAsType(source, R.id.tv_over_time, "field 'mTvOverTime'", TextView.class);
    target.mTvReceiverCount = Utils.findRequiredViewAsType(source, R.id.tv_receivers_count, "field 'mTvReceiverCount'", TextView.class);
    // The receivers label, like the overtime row and the user-state label, is both a stored field
    // and a click target.
    view = Utils.findRequiredView(source, R.id.tv_schedule_receivers, "field 'mTvScheduleReceivers' and method 'onClick'");
    target.mTvScheduleReceivers = Utils.castView(view, R.id.tv_schedule_receivers, "field 'mTvScheduleReceivers'", TextView.class);
    viewTvScheduleReceivers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_show_state, "field 'mTvUserShowState' and method 'onClick'");
    target.mTvUserShowState = Utils.castView(view, R.id.tv_user_show_state, "field 'mTvUserShowState'", TextView.class);
    viewTvUserShowState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEditScheduleContent = Utils.findRequiredViewAsType(source, R.id.edit_schedule_content, "field 'mEditScheduleContent'", EditText.class);
    // From here on, the views are bound only for clicks and get no field on the target. Keeping
    // them in this class's fields is the only way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    viewLlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_schedule_time, "method 'onClick'");
    viewLlScheduleTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_schedule_duration, "method 'onClick'");
    viewLlScheduleDuration = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_schedule_remind, "method 'onClick'");
    viewLlScheduleRemind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_schedule_repeat, "method 'onClick'");
    viewLlScheduleRepeat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_receiver, "method 'onClick'");
    viewIvAddReceiver = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save_schedule, "method 'onClick'");
    viewLlSaveSchedule = view;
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
    // Checking this first makes a second call fail with a clear message, before the view fields,
    // already null by then, are used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // This clears all thirteen fields set in the constructor, so the fragment does not keep views
    // of a destroyed layout.
    target.mTvFragTitle = null;
    target.mEditScheduleTitle = null;
    target.mEditSchedulePlace = null;
    target.mTvScheduleTime = null;
    target.mTvScheduleDuration = null;
    target.mTvScheduleRemind = null;
    target.mTvScheduleRepeat = null;
    target.mLlOverTime = null;
    target.mTvOverTime = null;
    target.mTvReceiverCount = null;
    target.mTvScheduleReceivers = null;
    target.mTvUserShowState = null;
    target.mEditScheduleContent = null;

    // This removes the ten listeners, three on views that are also fields and seven on click-only
    // views, so the views no longer refer to the fragment through the listeners.
    viewLlOverTime.setOnClickListener(null);
    viewLlOverTime = null;
    viewTvScheduleReceivers.setOnClickListener(null);
    viewTvScheduleReceivers = null;
    viewTvUserShowState.setOnClickListener(null);
    viewTvUserShowState = null;
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewLlScheduleTime.setOnClickListener(null);
    viewLlScheduleTime = null;
    viewLlScheduleDuration.setOnClickListener(null);
    viewLlScheduleDuration = null;
    viewLlScheduleRemind.setOnClickListener(null);
    viewLlScheduleRemind = null;
    viewLlScheduleRepeat.setOnClickListener(null);
    viewLlScheduleRepeat = null;
    viewIvAddReceiver.setOnClickListener(null);
    viewIvAddReceiver = null;
    viewLlSaveSchedule.setOnClickListener(null);
    viewLlSaveSchedule = null;

    // Cleared last, so the null check at the top rejects any later unbind.
    this.target = null;
  }
}
