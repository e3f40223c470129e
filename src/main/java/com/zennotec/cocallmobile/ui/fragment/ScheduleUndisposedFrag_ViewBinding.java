/*
 * Binds ScheduleUndisposedFrag's title, back button and pending-schedule list from its layout, and
 * nulls them in unbind(). A missing id or wrong view type throws IllegalStateException at bind
 * time, and unbind() may run only once.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class ScheduleUndisposedFrag_ViewBinding<T extends ScheduleUndisposedFrag> implements Unbinder {
  protected T target;

  @UiThread
  public ScheduleUndisposedFrag_ViewBinding(T target, View source) {
    this.target = target;

    // The fragment sets the title text, the back click and the list adapter itself in initView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llGoBack = Utils.findRequiredViewAsType(source, R.id.ll_go_back, "field 'llGoBack'", LinearLayout.class);
    target.mLvUndisposedSchedule = Utils.findRequiredViewAsType(source, R.id.lv_undisposed_schedule, "field 'mLvUndisposedSchedule'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.llGoBack = null;
    target.mLvUndisposedSchedule = null;

    this.target = null;
  }
}
