/*
 * Binds the 11 view fields of ScheduleFrag, including the custom swipe list and layout views, from
 * its inflated layout, and nulls them in unbind(). It attaches no listeners. Each lookup throws
 * IllegalStateException when its id is missing or the view is not the requested type, so the
 * layout must provide all of them. unbind() may run only once.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.view.HorizonSwipeListView;
import com.zennotec.cocallmobile.ui.view.SwipeLinearlayout;
import com.zennotec.cocallmobile.ui.view.SwipeListView;

public class ScheduleFrag_ViewBinding<T extends ScheduleFrag> implements Unbinder {
  protected T target;

  /**
   * Runs on the UI thread after inflation. Field assignments happen in the order listed, so a
   * failure leaves the earlier fields already set.
   */
  @UiThread
  public ScheduleFrag_ViewBinding(T target, View source) {
    this.target = target;

    // The title, undisposed, today and refresh controls come first. The fragment wires any
    // behaviour onto them itself.
    target.mTvCurrYearMonth = Utils.findRequiredViewAsType(source, R.id.tv_curr_year_month, "field 'mTvCurrYearMonth'", TextView.class);
    target.mIvUndisposedSchedule = Utils.findRequiredViewAsType(source, R.id.iv_undisposed_schedule, "field 'mIvUndisposedSchedule'", ImageView.class);
    target.mIvGotoToday = Utils.findRequiredViewAsType(source, R.id.iv_goto_today, "field 'mIvGotoToday'", ImageView.class);
    target.mIvRefreshSchedule = Utils.findRequiredViewAsType(source, R.id.iv_refresh_schedule, "field 'mIvRefreshSchedule'", ImageView.class);
    // The calendar list, schedule list and empty-state layout are cast to the app's own swipe view
    // classes. A plain ListView or LinearLayout under these ids fails the type check.
    target.mSlvCalendarMain = Utils.findRequiredViewAsType(source, R.id.slv_calendar_main, "field 'mSlvCalendarMain'", SwipeListView.class);
    target.mLlScheduleTime = Utils.findRequiredViewAsType(source, R.id.ll_schedule_time, "field 'mLlScheduleTime'", LinearLayout.class);
    target.mTvScheduleTime = Utils.findRequiredViewAsType(source, R.id.tv_schedule_time, "field 'mTvScheduleTime'", TextView.class);
    target.mHslvScheduleList = Utils.findRequiredViewAsType(source, R.id.hslv_schedule_list, "field 'mHslvScheduleList'", HorizonSwipeListView.class);
    target.mSllCurrNoSchedule = Utils.findRequiredViewAsType(source, R.id.sll_curr_no_schedule, "field 'mSllCurrNoSchedule'", SwipeLinearlayout.class);
    target.mIvMoonInCalendar = Utils.findRequiredViewAsType(source, R.id.iv_moon_in_calendar, "field 'mIvMoonInCalendar'", ImageView.class);
    target.mIvCreateSchedule = Utils.findRequiredViewAsType(source, R.id.iv_create_schedule, "field 'mIvCreateSchedule'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvCurrYearMonth = null;
    target.mIvUndisposedSchedule = null;
    target.mIvGotoToday = null;
    target.mIvRefreshSchedule = null;
    target.mSlvCalendarMain = null;
    target.mLlScheduleTime = null;
    target.mTvScheduleTime = null;
    target.mHslvScheduleList = null;
    target.mSllCurrNoSchedule = null;
    target.mIvMoonInCalendar = null;
    target.mIvCreateSchedule = null;

    // Clearing target makes this binding one-shot.
    this.target = null;
  }
}
