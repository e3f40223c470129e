/*
 * Drives a schedule screen made of a swipeable calendar grid above a list of the selected day's
 * records. The fragment keeps the selected year, month and day plus a Calendar set to them.
 * showLoading turns that state into week rows of epoch-millisecond days, asks the presenter for
 * records in the shown range and refreshes CalendarAdapter. That adapter's getView restyles each
 * cell and, on reaching the selected day, calls showSchedules to fill the list. Horizontal swipes
 * move by a month or a week, while vertical swipes animate between month mode and a single-week
 * mode.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;

import com.zennotec.cocall.mvp.contract.Switch;
import com.zennotec.cocall.model.chat.CaseRecord;
import com.zennotec.cocall.presenter.SchedulePresenter;
import com.zennotec.cocall.util.DateUtils;
import com.zennotec.cocall.util.ResourceConfig;
import com.zennotec.cocall.util.ToastUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.activity.CreateScheduleAty;
import com.zennotec.cocallmobile.ui.activity.ScheduleConfirmDetailAty;
import com.zennotec.cocallmobile.ui.activity.ScheduleUndisposedAty;
import com.zennotec.cocallmobile.ui.dialog.WaitingDialog;
import com.zennotec.cocallmobile.ui.view.HorizonSwipeListView;
import com.zennotec.cocallmobile.ui.view.ResizeAnimation;
import com.zennotec.cocallmobile.ui.view.SwipeLinearlayout;
import com.zennotec.cocallmobile.ui.view.SwipeListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SwitchView callbacks let the presenter set the undisposed-reminder dot, show or hide the
 * waiting dialog and trigger a refresh.
 */
public class ScheduleFrag extends ComponentHostBase<SchedulePresenter> implements View.OnClickListener, Switch.SwitchView {

	@BindView(R.id.hslv_schedule_list)
	HorizonSwipeListView mHslvScheduleList;
	@BindView(R.id.iv_refresh_schedule)
	ImageView mIvRefreshSchedule;
	@BindView(R.id.iv_create_schedule)
	ImageView mIvCreateSchedule;
	@BindView(R.id.iv_undisposed_schedule)
	ImageView mIvUndisposedSchedule;
	@BindView(R.id.iv_goto_today)
	ImageView mIvGotoToday;
	@BindView(R.id.tv_schedule_time)
	TextView mTvScheduleTime;
	@BindView(R.id.iv_moon_in_calendar)
	ImageView mIvMoonInCalendar;
	@BindView(R.id.ll_schedule_time)
	LinearLayout mLlScheduleTime;
	@BindView(R.id.tv_curr_year_month)
	TextView mTvCurrYearMonth;
	@BindView(R.id.slv_calendar_main)
	SwipeListView mSlvCalendarMain;
	@BindView(R.id.sll_curr_no_schedule)
	SwipeLinearlayout mSllCurrNoSchedule;

	/**
	 * Created lazily by showLoading(String) on first use and reused after that; hideEmpty
	 * dismisses it only if it exists.
	 */
	private WaitingDialog loadingDialog = null;
	/**
	 * Every path in this class that changes year, month or day also updates this Calendar, and
	 * showLoading reads it as the anchor date.
	 */
	private Calendar calendar;//当前月以日历对象
	private int year;//操作某天中的年
	private int month;//操作某天中的月
	private int day;//操作某天中的日
	private int todayYear;//当天的的年
	private int todayMonth;//当天的月
	private int todayDay;//当天日
	/**
	 * Read once from a dimension resource; the calendar view's height is this value times the
	 * number of week rows, so five rows give 5 * cellHeight.
	 */
	private int cellHeight;//每个日历单元格的高度
	private CalendarAdapter calendarAdapter = null;
	private ScheduleListAdapter scheduleAdapter = null;
	/**
	 * One map per displayed row, with keys 0 to 6 for Sunday to Saturday and values in epoch
	 * milliseconds; CalendarAdapter holds this same list, so it is mutated in place and never
	 * reassigned.
	 */
	private List<Map<Integer, Long>> weeks = new ArrayList<>();
	/**
	 * Keys are yyyyMMdd strings as produced by DateUtils.formatDate; CalendarAdapter holds this
	 * same map instance, so showLoading clears and refills it instead of replacing it.
	 */
	private Map<String, List<CaseRecord>> schedulesByDate = new HashMap<>();//keys:当前月份内有记录的所有天key;values:每天key对应的当天所有日程记录
	/**
	 * Row data for ScheduleListAdapter, rebuilt by showSchedules; the item click handler indexes
	 * it by list position to read the sid entry.
	 */
	private List<Map<String, Object>> scheduleItems = new ArrayList<>();
	/**
	 * collapseToWeek and expandToMonth flip this before rebuilding; getWeekRowCount and the
	 * adapter's out-of-month styling both read it.
	 */
	private boolean monthMode = true;//月模式,默认当前日期是月模式
	/**
	 * These three flags are updated from onScroll; the vertical-swipe handler switches modes only
	 * when the list fits entirely or is scrolled to the matching edge.
	 */
	private boolean listScrollable = false;//日程列表是否滚动，默认当前日程列表不可滚动
	private boolean listAtTop = false;//判断日程列表完全滚到顶部
	private boolean listAtBottom = false;//判断日程列表完全滚到底部
	/**
	 * Set by setSwitchState; onClick uses it to choose between a toast and opening the
	 * undisposed-schedule screen.
	 */
	private boolean hasUndisposed = false;

	@Override
	protected void initViews() {
		createComponent().inject(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frag_schedule;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// initCalendar must run first because it sets cellHeight, calendar and the date fields
		// that showLoading reads.
		initCalendar();
		initListeners();
		showLoading();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Re-query the reminder state and rebuild the grid whenever the fragment becomes
			// visible, so the today marker and the records reflect the current date.
			presenter.refreshReminderState();
			showLoading();
		}
	}

	/**
	 * Zero-pads to two digits: 3 gives "03", while 12 stays "12".
	 */
	private String getTwoNumStr(int num) {
		if (num < 10) {
			return "0" + String.valueOf(num);
		}
		return String.valueOf(num);
	}

	private void openCreateSchedule(int curryear, int currmonth, int currentday) {
		// month is zero-based as in Calendar, so it is shifted by one: month index 2 and day 5
		// become "-03-05" after the year.
		String yymmdd = curryear + "-" + getTwoNumStr((currmonth + 1)) + "-" + getTwoNumStr(currentday);
		Intent intent = new Intent(_mActivity, CreateScheduleAty.class);
		Bundle bundle = new Bundle();
		bundle.putString("date", yymmdd);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void initCalendar() {
		// The cell height must be known before showLoading sizes the calendar view.
		cellHeight = (int) (getResources().getDimension(R.dimen.calender_cell_height));
		//当前日历对象
		calendar = Calendar.getInstance();
		//今天的
		year = todayYear = calendar.get(Calendar.YEAR);
		month = todayMonth = calendar.get(Calendar.MONTH);
		day = todayDay = calendar.get(Calendar.DAY_OF_MONTH);
		presenter.loadSchedules();
		// The presenter is given a one-based month, hence month + 1.
		presenter.prefetchMonth(year, month + 1);
		presenter.refreshReminderState();
	}

	public void initListeners() {
		if (!ResourceConfig.isCreateSchedule()) {
			mIvCreateSchedule.setVisibility(View.GONE);
		} else {
			mIvCreateSchedule.setVisibility(View.VISIBLE);
		}
		mIvUndisposedSchedule.setOnClickListener(this);//未结庭审日程
		mIvGotoToday.setOnClickListener(this);//回到今天Button
		mIvRefreshSchedule.setOnClickListener(this);//刷新Button
		mIvCreateSchedule.setOnClickListener(this);//增加Button
		//日历View滑动事件监听
		mSlvCalendarMain.setOnSwipeListener(new SwipeListView.OnSwipeListener() {
			@Override
			public void onSwipe(int swipeType) {
				// Type 2 moves forward. In month mode it goes to the first of the next month,
				// wrapping month 11 to 0 and bumping the year. In week mode it goes seven days
				// ahead, with the date fields read back from the Calendar so that month and year
				// roll over there.
				switch (swipeType) {
					case 2:
						//前往下个月或者下一周
						if (monthMode) {
							month++;
							day = 1;
							if (month > 11) {
								year++;
								month = 0;
							}
							calendar.set(year, month, day);
						} else {
							calendar.add(Calendar.DATE, 7);
							year = calendar.get(Calendar.YEAR);
							month = calendar.get(Calendar.MONTH);
							day = calendar.get(Calendar.DAY_OF_MONTH);
						}
						// Rebuild the grid for the new anchor, then ask the presenter to prefetch
						// the month now in view.
						showLoading();
						presenter.prefetchMonth(year, month + 1);
						break;
					// Type 3 mirrors type 2: back to the first day of the previous month, wrapping
					// 0 to 11 and decrementing the year, or back seven days in week mode.
					case 3:
						//回到上个月或上一周
						if (monthMode) {
							month--;
							day = 1;
							if (month < 0) {
								year--;
								month = 11;
							}
							calendar.set(year, month, day);
						} else {
							calendar.add(Calendar.DATE, -7);
							year = calendar.get(Calendar.YEAR);
							month = calendar.get(Calendar.MONTH);
							day = calendar.get(Calendar.DAY_OF_MONTH);
						}
						showLoading();
						presenter.prefetchMonth(year, month + 1);
						break;
				}
			}
		});
		//无日程View滑动事件监听
		mSllCurrNoSchedule.setOnSwipeListener(new SwipeLinearlayout.OnSwipeListener() {
			@Override
			public void onSwipe(int swipeType) {
				// This view is shown when the selected day has no records; type 0 collapses to
				// week mode and type 1 expands back, each only from the opposite mode.
				switch (swipeType) {
					case 0:
						if (monthMode) collapseToWeek();
						break;
					case 1:
						if (!monthMode) expandToMonth();
						break;
				}
			}
		});
		//HorizontialListView滑动事件监听（日程列表滑动事件监听）
		mHslvScheduleList.setOnItemRemovedListener(new HorizonSwipeListView.OnItemRemovedListener() {
			@Override
			public void onItemRemoved(HorizonSwipeListView.SlideDirection direction, int position) {
				// UP collapses and DOWN expands, but only when the list cannot scroll or already
				// sits at the matching edge, so ordinary scrolling inside a long list does not
				// switch modes; both edge flags are reset after a switch.
				switch (direction) {
					case UP:
						if (monthMode && (!listScrollable || listAtBottom)) {
							collapseToWeek();
							listAtBottom = false;
							listAtTop = false;
						}
						break;
					case DOWN:
						if (!monthMode && (!listScrollable || listAtTop)) {
							expandToMonth();
							listAtBottom = false;
							listAtTop = false;
						}
						break;
				}
			}
		});
		//Listview list滑动事件监听，主要获取Listview是否滚到顶部和底部，给上下滑动切换使用
		mHslvScheduleList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The list counts as scrollable when some rows are off screen.
				listScrollable = visibleItemCount < totalItemCount;
				// The list is at the top only when the first row's top is exactly 0; a partly
				// scrolled first row leaves the flags unchanged.
				if (firstVisibleItem == 0) {//第一个子项位置
					View firstVisibleItemView = view.getChildAt(0);
					if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
						listAtTop = true;
						listAtBottom = false;
					}
				} else if (firstVisibleItem + visibleItemCount == totalItemCount) {//最后一个子项的位置
					View lastVisibleItemView = view.getChildAt(view.getChildCount() - 1);
					if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == mHslvScheduleList.getHeight()) {
						listAtTop = false;
						listAtBottom = true;
					}
				}
			}
		});
		//点击具体某条日程时触发
		mHslvScheduleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The sid entry holds the record's case number, set in showSchedules.
				String scheduleId = (String) scheduleItems.get(position).get("sid");
				Intent intent = new Intent(_mActivity, ScheduleConfirmDetailAty.class);
				intent.putExtra("sid", scheduleId);
				intent.putExtra("isUndisposed", false);
				// The anchored day is passed as an eight-digit integer: year, then two-digit month
				// and day.
				String curTime = DateUtils.formatDate(calendar.getTime(), "yyyyMMdd");
				intent.putExtra("startDateYmd", Integer.parseInt(curTime));
				_mActivity.startActivity(intent);
				_mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			}
		});
	}

	/**
	 * 显示日历界面的展示方法
	 */
	@Override
	public void showLoading() {
		// Today's fields are refreshed from the clock on every call, so the today highlight and
		// the goto-today button follow a change of day.
		Calendar tempCal = Calendar.getInstance();
		//今天的:将当前的年，月，日更新
		todayYear = tempCal.get(Calendar.YEAR);
		todayMonth = tempCal.get(Calendar.MONTH);
		todayDay = tempCal.get(Calendar.DAY_OF_MONTH);
		mTvCurrYearMonth.setText(year + "年" + (month + 1) + "月");
		//清除旧数据
		weeks.clear();
		//以当前日历对象为基准
		Calendar cal = (Calendar) calendar.clone();
		if (monthMode) {
			//月模式
			//先回到1号那一天，再设置成1号所在周的周日
			cal.set(Calendar.DAY_OF_MONTH, 1);
			// Step back from day 1 to the Sunday that starts its week: if day 1 is a Wednesday,
			// DAY_OF_WEEK is 4 and the date moves back 3 days.
			cal.add(Calendar.DAY_OF_MONTH, -(cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
			//获取要几周
			int weeks2show = getWeekRowCount();
			//每周遍历
			for (int j = 0; j < weeks2show; j++) {
				Map<Integer, Long> week = new LinkedHashMap<>();
				//每一天遍历
				for (int i = 0; i < 7; i++) {
					week.put(i, cal.getTimeInMillis());
					cal.add(Calendar.DATE, 1);//加一天
				}
				//week:一周(有年月日信息)
				weeks.add(week);
			}
		} else {
			//周模式
			//当前日对应周的第一天
			cal.add(Calendar.DAY_OF_MONTH, -(cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
			Map<Integer, Long> week = new LinkedHashMap<>();
			for (int i = 0; i < 7; i++) {
				week.put(i, cal.getTimeInMillis());
				cal.add(Calendar.DATE, 1);
			}
			weeks.add(week);//加入
		}
		// The range sent to the presenter runs from the first row's Sunday to the last row's
		// Saturday, as eight-digit yyyyMMdd integers.
		long start = weeks.get(0).get(0);//第一周的周日
		long end = weeks.get(weeks.size() - 1).get(6);//最后一周的周六
		String startDateYmd = DateUtils.formatDate(start, "yyyyMMdd");
		String endDateYmd = DateUtils.formatDate(end, "yyyyMMdd");
		//获取出本月或周，待办日程 Map<date,List<list日程数据>>
		Map<String, List<CaseRecord>> monthRecords = presenter.getMonthSchedules(Integer.parseInt(startDateYmd), Integer.parseInt(endDateYmd));
		//清除旧的待办日程数据
		schedulesByDate.clear();
		//如果本月有待办的日程
		if (monthRecords != null && monthRecords.size() > 0) {
			schedulesByDate.putAll(monthRecords);
		}
		//设置高度:弹性长度：每周行数 * 每个日历单元格的高度
		ViewGroup.LayoutParams lp = mSlvCalendarMain.getLayoutParams();
		// For example, month mode with five rows sets five times cellHeight, and week mode sets
		// one cellHeight.
		lp.height = cellHeight * weeks.size();
		mSlvCalendarMain.setLayoutParams(lp);
		//绑定数据适配器
		if (calendarAdapter == null) {
			calendarAdapter = new CalendarAdapter(_mActivity, R.layout.element_calendar_body, R.id.tv_date, weeks, schedulesByDate);
			mSlvCalendarMain.setAdapter(calendarAdapter);
		} else {
			//适配器数据变动刷新
			calendarAdapter.notifyDataSetChanged();
		}
		updateTodayButton();
	}

	@Override
	public void setSwitchState(boolean state) {
		// Swaps the undisposed button's background between the red-dot and plain drawables.
		hasUndisposed = state;
		if (hasUndisposed) {
			mIvUndisposedSchedule.setBackgroundResource(R.drawable.schedule_todo_bg_sl_red_dot);
		} else {
			mIvUndisposedSchedule.setBackgroundResource(R.drawable.schedule_todo_bg_sl);
		}
	}

	@Override
	public void showEmpty() {
		// Shows the waiting dialog with its default text.
		showLoading(null);
	}

	public void showLoading(String str) {
		if (loadingDialog == null) {
			loadingDialog = new WaitingDialog(_mActivity, R.style.WaitDialogStyle, getString(R.string.prompt_loading));
		}
		// A null message keeps whatever text the dialog already has.
		if (str != null) {
			loadingDialog.setInfo(str);
		}
		loadingDialog.show();
	}

	@Override
	public void hideEmpty() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public boolean isSwitchOn() {
		// Reports the fragment's hidden state.
		return isHidden();
	}

	@Override
	public void refresh() {
		// Goes through the refresh button's click handler, which asks the presenter to reload
		// schedules.
		mIvRefreshSchedule.performClick();
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.iv_undisposed_schedule) {
			// Without undisposed records, a toast is shown instead of opening the list.
			if (!hasUndisposed) {
				ToastUtils.showLongToast(R.string.prompt_no_schedule);
			} else {
				Intent intent = new Intent(_mActivity, ScheduleUndisposedAty.class);
				_mActivity.startActivity(intent);
				_mActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		} else if (vId == R.id.iv_goto_today) {//更新为今天
			// Jump back to today, using today's fields as refreshed by the last showLoading.
			year = todayYear;
			month = todayMonth;
			day = todayDay;
			calendar.set(year, month, day);
			showLoading();
		} else if (vId == R.id.iv_refresh_schedule) {//同步日程
			// Only asks the presenter to reload; no grid rebuild happens here.
			presenter.loadSchedules();
		} else if (vId == R.id.iv_create_schedule) {
			// Opens the create screen preset to the anchored day.
			openCreateSchedule(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		}
	}

	/**
	 * 返回日历要显示的周行数(周模式下为1)
	 */
	private int getWeekRowCount() {
		int rowCount = 1;
		// Week mode always shows one row.
		if (!monthMode) {
			return rowCount;
		} else {
			//月模式下
			//一个日历对象
			Calendar cal = (Calendar) calendar.clone();
			//月最后一天为第几天,如2月最后一天是28号
			int monthDays = cal.getActualMaximum(Calendar.DATE);
			//设置日历对象为每个月的最后一天
			cal.set(Calendar.DAY_OF_MONTH, monthDays);
			//每个月最后一天为周几
			int endDayMonth = cal.get(Calendar.DAY_OF_WEEK);
			//每个月的第一天为周几
			cal.set(Calendar.DAY_OF_MONTH, 1);
			int startDayWeek = cal.get(Calendar.DAY_OF_WEEK);
			// The days before day 1 in its week, plus the days of the month, plus the days after
			// the last day up to Saturday, sum to a multiple of 7. For example, a 31-day month
			// starting Wednesday (4) ends Friday (6): (4 - 1 + 31 + (7 - 6)) / 7 = 35 / 7 = 5
			// rows.
			rowCount = (startDayWeek - Calendar.SUNDAY + monthDays + (Calendar.SATURDAY - endDayMonth)) / 7;
		}
		return rowCount;
	}

	/**
	 * 跳到当天按钮设置
	 */
	private void updateTodayButton() {
		// The button is hidden only while the selected day is today.
		if (year == todayYear && month == todayMonth && day == todayDay) {
			mIvGotoToday.setVisibility(View.GONE);
		} else {
			mIvGotoToday.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 收回到周的动画效果
	 */
	private void collapseToWeek() {
		// Set first so that the showLoading run at the end of the animation builds a single week.
		monthMode = false;
		//月历折叠到周显示
		ResizeAnimation resizeAnim = new ResizeAnimation(mSlvCalendarMain);
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Once collapsed, the moon sits 45 dp from the top and 10 dp from the right.
		lp.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()), 0);
		// Shrinks from the current month height to one row over one second.
		resizeAnim.setHeightRange(mSlvCalendarMain.getLayoutParams().height, cellHeight);
		resizeAnim.setDuration(1000);
		mSlvCalendarMain.startAnimation(resizeAnim);
		resizeAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				//月亮收回去
				TranslateAnimation taIn = new TranslateAnimation(0f, 0f, 0f, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -40, getResources().getDisplayMetrics()));
				taIn.setDuration(1000);
				mIvMoonInCalendar.setAnimation(taIn);
				mIvMoonInCalendar.startAnimation(taIn);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				//按周模式刷新日历
				mSlvCalendarMain.clearAnimation();
				showLoading();
				//月亮设置新布局
				mIvMoonInCalendar.setLayoutParams(lp);
				mIvMoonInCalendar.clearAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	/**
	 * 回到月模式的动画效果
	 */
	private void expandToMonth() {
		// Set before computing the target height, because getWeekRowCount returns one row in week
		// mode.
		monthMode = true;
		//显示月历
		ResizeAnimation resizeAnim = new ResizeAnimation(mSlvCalendarMain);
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()), 0);
		// Grows from one row to the anchored month's row count, for example from one to five rows.
		resizeAnim.setHeightRange(cellHeight, cellHeight * getWeekRowCount());
		resizeAnim.setDuration(1000);
		mSlvCalendarMain.startAnimation(resizeAnim);
		resizeAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				//月亮移动效果
				TranslateAnimation taOut = new TranslateAnimation(0f, 0f, 0f, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()));
				taOut.setDuration(1000);
				mIvMoonInCalendar.setAnimation(taOut);
				mIvMoonInCalendar.startAnimation(taOut);
				//刷新日历
				showLoading();
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mSlvCalendarMain.clearAnimation();
				// The moon's final top margin is 85 dp, which is the collapsed 45 dp plus the 40
				// dp translation.
				mIvMoonInCalendar.setLayoutParams(lp);
				mIvMoonInCalendar.clearAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	/**
	 * 显示日程
	 */
	private void showSchedules(List<CaseRecord> list) {
		// A null or empty list shows the no-schedule view instead, which carries its own swipe
		// listener for switching modes.
		if (list != null && !list.isEmpty()) {
			mLlScheduleTime.setVisibility(View.VISIBLE);//顶部日期展示
			mHslvScheduleList.setVisibility(View.VISIBLE);//日程列表
			mSllCurrNoSchedule.setVisibility(View.GONE);//无日程
			// The header shows the anchored day with its weekday name.
			mTvScheduleTime.setText(DateUtils.formatDate(calendar.getTime(), "yyyy年M月d日 E"));
			//构造Listview adapter所需的data
			scheduleItems.clear();//清除旧数据
			for (CaseRecord cr : list) {
				Map<String, Object> map = new HashMap<>();
				// The map keys match the from array given to the adapter below, plus sid,
				// startTime and endTime, which are used for clicks and colouring.
				map.put("sid", cr.getCaseNumber());
				// The start shown is the record's updated time formatted as HH:mm, and the hearing
				// time becomes endTime.
				long start = cr.getUpdatedTime();
				map.put("startTime", start);
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(start);
				map.put("startTimeShow", DateUtils.formatDate(cal.getTime(), "HH:mm"));
				map.put("endTime", cr.getHearingTime());
				map.put("title", cr.getTitle());
				map.put("place", cr.getPlace());
				scheduleItems.add(map);
			}
			// The adapter is created once over scheduleItems; later calls mutate that list and
			// notify the adapter.
			if (scheduleAdapter == null) {
				scheduleAdapter = new ScheduleListAdapter(_mActivity, scheduleItems, R.layout.list_schedule_item,
						new String[]{"startTimeShow", "title", "place"},
						new int[]{R.id.tv_start_time, R.id.tv_title, R.id.tv_place});
				mHslvScheduleList.setAdapter(scheduleAdapter);
			} else {
				scheduleAdapter.notifyDataSetChanged();
			}
			//滑动到最顶部
			mHslvScheduleList.post(new Runnable() {
				@Override
				public void run() {
					mHslvScheduleList.setSelection(0);
				}
			});
		} else {
			mLlScheduleTime.setVisibility(View.GONE);
			mHslvScheduleList.setVisibility(View.GONE);
			mSllCurrNoSchedule.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 自定义日历适配器
	 */
	class CalendarAdapter extends ArrayAdapter<Map<Integer, Long>> {
		/**
		 * This is the same list instance as the fragment's weeks field, and each position is one
		 * calendar row.
		 */
		private List<Map<Integer, Long>> weeks;//日历对应日期信息[weeks1,week2,week3,week4...]
		private Map<String, List<CaseRecord>> schedulesByDate;//待办日程信息 key:日期，value:对应日期的日程
		/**
		 * A separate scratch Calendar: inside this class the name calendar refers to it, and the
		 * fragment's anchor is reached as ScheduleFrag.this.calendar.
		 */
		private Calendar calendar;// 用于计算单元格日期
		private String dateFormat;// 时间特定格式
		/**
		 * Tracks the highlighted cell, so a click can restore the previous cell's look without
		 * rebuilding the grid.
		 */
		private LinearLayout selectedCell;//选中的日历单元格

		/*
		 * schedulesByDate 显示范围内各日期对应的日程
		 * */
		public CalendarAdapter(Context context, int resource, int textViewResourceId,
		                List<Map<Integer, Long>> data, Map<String, List<CaseRecord>> schedulesByDate) {
			super(context, resource, textViewResourceId, data);
			this.weeks = data;
			this.schedulesByDate = schedulesByDate;
			calendar = Calendar.getInstance();
			dateFormat = "yyyyMMdd";
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The row layout is expected to hold seven cell children in Sunday-to-Saturday order,
			// matching the week map keys.
			ViewGroup layout = (ViewGroup) super.getView(position, convertView, parent);
			Map<Integer, Long> week = weeks.get(position);//获取position对应的周
			int columnIndex = 0;
			while (columnIndex < 7) {//每周好几天
				// columnIndex is incremented here, so the next line reads key columnIndex - 1, the
				// same column.
				LinearLayout calendarCell = (LinearLayout) layout.getChildAt(columnIndex++);//获取单元格布局
				Long time = week.get(columnIndex - 1);//获取date
				if (time == null)
					calendarCell.setVisibility(View.INVISIBLE);
				else {
					calendarCell.setTag(time);
					//获取当前日
					calendar.setTimeInMillis(time);
					final int yearCurr = calendar.get(Calendar.YEAR);
					final int monthCurr = calendar.get(Calendar.MONTH);
					final int dayCurr = calendar.get(Calendar.DAY_OF_MONTH);
					final ViewGroup circleLayout = (ViewGroup) calendarCell.getChildAt(0);
					// The background and text colour are reset first because recycled rows may
					// still carry a previous selection.
					circleLayout.setBackgroundDrawable(new BitmapDrawable());
					final TextView tvDate = (TextView) circleLayout.getChildAt(0);
					tvDate.setText(String.valueOf(dayCurr));
					tvDate.setTextColor(getResources().getColor(R.color.calendar_day_common));
					//当前时间（年，月，日）格式化yyyyMMdd
					String curr = DateUtils.formatDate(calendar.getTime(), dateFormat);
					//这天有日程吗？
					List<CaseRecord> scheduleInfo = schedulesByDate.get(curr);
					boolean bHasSchedule = false;
					//有日程呢
					if (scheduleInfo != null && scheduleInfo.size() > 0) {
						bHasSchedule = true;
					}
					//单元格 日历右下角红点显示隐藏
					final ImageView redDotView = (ImageView) circleLayout.getChildAt(1);
					redDotView.setVisibility(bHasSchedule ? View.VISIBLE : View.INVISIBLE);
					//不是当前月份单元格
					if (monthMode && monthCurr != month) {
						tvDate.setTextColor(getResources().getColor(R.color.calendar_day_not_in_curr_month));
						if (bHasSchedule) {
							redDotView.setBackgroundResource(R.drawable.oval_gray_solid);
						}
						calendarCell.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								year = yearCurr;
								month = monthCurr;
								day = dayCurr;
								ScheduleFrag.this.calendar.set(year, month, day);
								showLoading();
							}
						});
					} else {//当前月份单元格
						// Comparing only the day number is enough, because the cells that reach
						// here lie in the anchored month or within seven consecutive days, where
						// each day number appears at most once.
						if (dayCurr == day) {//当前选中日
							selectedCell = calendarCell;
							circleLayout.setBackgroundResource(R.drawable.oval_white_solid);
							tvDate.setTextColor(getResources().getColor(R.color.calendar_day_selected));
							if (bHasSchedule) {
								redDotView.setBackgroundResource(R.drawable.oval_titlebg_solid);
							}
							// Rendering the selected cell is what fills the record list below the
							// calendar.
							showSchedules(scheduleInfo);
						} else {
							if (bHasSchedule) {
								// Dots on past days are grey; dots on today or later are white.
								if (yearCurr < todayYear || (yearCurr == todayYear && monthCurr < todayMonth) || (yearCurr == todayYear && monthCurr == todayMonth && dayCurr < todayDay)) {
									redDotView.setBackgroundResource(R.drawable.oval_gray_solid);
								} else {
									redDotView.setBackgroundResource(R.drawable.oval_white_solid);
								}
							}
						}
						// Today's colour overrides the selected colour set above.
						if (yearCurr == todayYear && monthCurr == todayMonth && dayCurr == todayDay) {//今天
							tvDate.setTextColor(getResources().getColor(R.color.calendar_today));
						}
						calendarCell.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// A click on the already-selected cell does nothing.
								LinearLayout curCell = (LinearLayout) v;
								if (selectedCell != curCell) {//非同一个单元格点击
									if (selectedCell != null) {//selectedCell
										ViewGroup selectedCircleLayout = (ViewGroup) selectedCell.getChildAt(0);
										selectedCircleLayout.setBackgroundDrawable(new BitmapDrawable());
										calendar.setTimeInMillis((Long) selectedCell.getTag());
										//selectedCell年月日
										int year = calendar.get(Calendar.YEAR);
										int month = calendar.get(Calendar.MONTH);
										int day = calendar.get(Calendar.DAY_OF_MONTH);
										//selectedCell样式处理
										if (year != todayYear || month != todayMonth || day != todayDay) {
											TextView selectedTvDate = (TextView) selectedCircleLayout.getChildAt(0);
											selectedTvDate.setTextColor(getResources().getColor(R.color.calendar_day_common));
										}
										String date = DateUtils.formatDate(calendar.getTime(), dateFormat);
										List<CaseRecord> selectedSchedule = schedulesByDate.get(date);
										boolean bHasSchedule = false;
										if (selectedSchedule != null && selectedSchedule.size() > 0) {
											bHasSchedule = true;
										}
										if (bHasSchedule) {
											ImageView selectedRedDotView = (ImageView) selectedCircleLayout.getChildAt(1);
											if (year < todayYear || (year == todayYear && month < todayMonth) || (year == todayYear && month == todayMonth && day < todayDay)) {
												selectedRedDotView.setBackgroundResource(R.drawable.oval_gray_solid);
											} else {
												selectedRedDotView.setBackgroundResource(R.drawable.oval_white_solid);
											}
										}
									}
									//curCell样式处理
									ViewGroup circleLayoutCurr = (ViewGroup) curCell.getChildAt(0);
									circleLayoutCurr.setBackgroundResource(R.drawable.oval_white_solid);
									// Uses the adapter's scratch Calendar, then copies the clicked
									// day into the fragment's fields and its anchor Calendar.
									calendar.setTimeInMillis((Long) curCell.getTag());
									year = calendar.get(Calendar.YEAR);
									month = calendar.get(Calendar.MONTH);//月从0开始
									day = calendar.get(Calendar.DAY_OF_MONTH);
									ScheduleFrag.this.calendar.set(year, month, day);
									if (year != todayYear || month != todayMonth || day != todayDay) {
										TextView tvDatePrompt = (TextView) circleLayoutCurr.getChildAt(0);
										tvDatePrompt.setTextColor(getResources().getColor(R.color.calendar_day_selected));
									}
									boolean bHasSchedule = false;
									String date = DateUtils.formatDate(calendar.getTime(), dateFormat);
									List<CaseRecord> currSchedule = schedulesByDate.get(date);
									if (currSchedule != null && currSchedule.size() > 0) {
										bHasSchedule = true;
									}
									if (bHasSchedule) {
										ImageView curRedDotView = (ImageView) circleLayoutCurr.getChildAt(1);
										curRedDotView.setBackgroundResource(R.drawable.oval_titlebg_solid);
									}
									selectedCell = curCell;
									// In week mode the clicked day can fall in another month, so
									// the header is updated; in month mode it cannot change.
									if (!monthMode) {
										mTvCurrYearMonth.setText(year + "年" + (month + 1) + "月");
									}
									updateTodayButton();
									// Only two cells are restyled and the list is refreshed,
									// avoiding a full grid rebuild.
									showSchedules(currSchedule);
								}
							}
						});
					}
				}
			}
			return layout;
		}
	}

	/**
	 * 自定义日程适配器
	 */
	class ScheduleListAdapter extends SimpleAdapter {

		public ScheduleListAdapter(Context context, List<? extends Map<String, ?>> data,int resource,
		                           String[] from,int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The base class binds startTimeShow, title and place into the row.
			View row = super.getView(position, convertView, parent);//和 layout/list_schedule_item控件绑定
			ImageView scheduleIndicator = (ImageView) row.findViewById(R.id.iv_schedule_indicator);
			TextView tvStartTime = (TextView) row.findViewById(R.id.tv_start_time);
			TextView tvTitle = (TextView) row.findViewById(R.id.tv_title);

			Map item = (Map) getItem(position);
			// The colour compares now with the row's span: past if endTime is before now, future
			// if startTime is after now, otherwise in progress.
			long start = (Long) item.get("startTime");
			long end = (Long) item.get("endTime");
			long currTime = System.currentTimeMillis();
			if (end < currTime) {
				scheduleIndicator.setImageResource(R.mipmap.schedule_out_date);
				tvStartTime.setTextColor(getResources().getColor(R.color.schedule_out_date));
				tvTitle.setTextColor(getResources().getColor(R.color.schedule_out_date));
			} else if (start > currTime) {
				scheduleIndicator.setImageResource(R.mipmap.schedule_future);
				tvStartTime.setTextColor(getResources().getColor(R.color.schedule_future));
				tvTitle.setTextColor(getResources().getColor(R.color.schedule_future));
			} else {
				scheduleIndicator.setImageResource(R.mipmap.schedule_in_progress);
				tvStartTime.setTextColor(getResources().getColor(R.color.schedule_in_progress));
				tvTitle.setTextColor(getResources().getColor(R.color.schedule_in_progress));
			}
			return row;
		}
	}

	public static ScheduleFrag newInstance() {
		// The arguments bundle is empty; the fragment starts from the current date in
		// initCalendar.
		Bundle args = new Bundle();
		ScheduleFrag fragment = new ScheduleFrag();
		fragment.setArguments(args);
		return fragment;
	}
}
