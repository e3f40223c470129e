/*
 * Builds a new schedule entry or edits an existing one. initData either fills defaults for a given
 * date or asks the presenter to load an entry by sid, and the view callbacks showBlacklistEntry
 * and showBlacklist fill the form. Form state lives both in the TextViews' texts and in the
 * startDate, duration and repeatEndDate fields, and paired helpers convert between the two
 * (durationTextToMillis/showDuration, remindTextToMinutes/selectRemindByMinutes,
 * repeatTextToType/showRepeat). Pickers and wheel dialogs update both sides, and the save click
 * copies them into one ScheduleRequest for presenter.submit, with isCreate telling a new entry
 * from an update.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennotec.cocall.model.chat.CaseRecord;
import com.zennotec.cocall.model.chat.Profile;
import com.zennotec.cocall.model.http.message.ScheduleRequest;
import com.zennotec.cocall.presenter.ReceiverPresenter;
import com.zennotec.cocall.mvp.contract.Blacklist.BlacklistView;
import com.zennotec.cocall.util.StringUtils;
import com.zennotec.cocall.util.ToastUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.activity.AddDisGroupAty;
import com.zennotec.cocallmobile.ui.dialog.RepeatPickerDialog;
import com.zennotec.cocallmobile.ui.dialog.SystemTipDialog;
import com.zennotec.cocallmobile.ui.view.CustomDatePicker;
import com.zennotec.cocallmobile.ui.view.WheelView;

import io.realm.RealmList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CreateScheduleFrag extends ComponentHostBase<ReceiverPresenter> implements BlacklistView {

    @BindView(R.id.tv_frag_title)
    TextView mTvFragTitle;
    @BindView(R.id.tv_schedule_receivers)
    TextView mTvScheduleReceivers;
    @BindView(R.id.tv_receivers_count)
    TextView mTvReceiverCount;
    @BindView(R.id.tv_user_show_state)
    TextView mTvUserShowState;
    @BindView(R.id.edit_schedule_title)
    EditText mEditScheduleTitle;
    @BindView(R.id.edit_schedule_place)
    EditText mEditSchedulePlace;
    @BindView(R.id.edit_schedule_content)
    EditText mEditScheduleContent;
    @BindView(R.id.tv_schedule_time)
    TextView mTvScheduleTime;
    @BindView(R.id.tv_schedule_duration)
    TextView mTvScheduleDuration;
    @BindView(R.id.tv_schedule_repeat)
    TextView mTvScheduleRepeat;
    @BindView(R.id.ll_over_time)
    LinearLayout mLlOverTime;
    @BindView(R.id.tv_over_time)
    TextView mTvOverTime;
    @BindView(R.id.tv_schedule_remind)
    TextView mTvScheduleRemind;

    /**
     * Last item picked on each wheel; while null, the confirm handler falls back to the stored
     * index instead.
     */
    private String selectedHour;
    private String selectedMinute;
    private String selectedRemind;

    /**
     * List positions into hourItems, minuteItems and remindItems; they are seeded from the current
     * text when a dialog opens and moved by the wheels.
     */
    private Integer hourIndex;
    private Integer minuteIndex;
    private Integer remindIndex;

    private CustomDatePicker startPicker;
    private CustomDatePicker overTimePicker;

    private List<String> hourItems;
    private List<String> minuteItems;
    private List<String> remindItems;

    /**
     * True for a new entry and false once an existing record is shown; submit receives it to
     * choose between create and update.
     */
    private boolean isCreate;
    /**
     * The save step builds start and end from startDate and duration; endDate is set but not read
     * when saving.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Shown date-only in the over-time row and saved as repeatEnd even when the entry does not
     * repeat.
     */
    private Date repeatEndDate;
    private long duration;

    /**
     * Reused across edits: showBlacklistEntry preloads it with the existing record, sid included,
     * and the save step overwrites the editable fields.
     */
    private ScheduleRequest scheduleRequest = new ScheduleRequest();

    /**
     * The first pattern serves start times and the start picker's text; the second serves only the
     * repeat end day.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The bundle should carry a date string for a new entry or a sid for an existing one; initData
     * reads both keys.
     */
    public static CreateScheduleFrag newInstance(Bundle bundle) {
        CreateScheduleFrag createScheduleFrag = new CreateScheduleFrag();
        createScheduleFrag.setArguments(bundle);
        return createScheduleFrag;
    }

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_create_schedule;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Order matters: the duration and remind lists and both pickers are built before
        // showNewSchedule, which reads hourItems, minuteItems and remindItems. A non-empty date
        // wins over sid; with neither, the form stays unfilled.
        Resources resources = getResources();
        Bundle bundle = getArguments();
        String date = bundle.getString("date");
        String sid = bundle.getString("sid");
        String[] spinRemind = resources.getStringArray(R.array.spin_remind);
        // Passing null keeps the minute list at the four quarter-hour steps.
        initDurationItems(null);
        remindItems = Arrays.asList(spinRemind);

        mEditScheduleContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        initDatePickers();
        if (StringUtils.isNotEmpty(date)) {
            showNewSchedule(date);
        } else if (StringUtils.isNotEmpty(sid)) {
            presenter.loadSession(sid);
        }
    }

    @Override
    public void showBlacklistEntry(CaseRecord caseRecord) {
        isCreate = false;
        // The sid tells submit which record to update; the other copied values stay in the request
        // until the save step overwrites the editable ones.
        scheduleRequest.setSid(caseRecord.getSid());
        scheduleRequest.setStartTime(caseRecord.getStartTime());
        scheduleRequest.setEndTime(caseRecord.getEndTime());
        scheduleRequest.setHint(caseRecord.getHint());
        scheduleRequest.setRepeatType(caseRecord.getRepeatType());
        scheduleRequest.setRepeatEnd(caseRecord.getRepeatEnd());
        scheduleRequest.setTitle(caseRecord.getTitle());
        scheduleRequest.setPlace(caseRecord.getPlace());
        scheduleRequest.setContent(caseRecord.getContent());

        mTvFragTitle.setText("编辑日程");
        String title = caseRecord.getTitle();
        mEditScheduleTitle.setText(title);
        mEditScheduleTitle.setSelection(title.length());
        mEditSchedulePlace.setText(caseRecord.getPlace());
        long startTime = caseRecord.getStartTime();
        // Duration is end minus start in milliseconds; for example, a record running 10:00 to
        // 11:30 gives 5,400,000, shown as 1小时30分钟.
        duration = caseRecord.getEndTime() - startTime;
        showStartTime(startTime);
        showDuration(duration);
        selectRemindByMinutes(caseRecord.getHint());
        startDate = new Date(startTime);
        endDate = new Date(caseRecord.getEndTime());
        // With no stored repeat end, the start is used, so the over-time row shows the start day.
        Long repeatTime = caseRecord.getRepeatEnd();
        if (repeatTime != null) {
            repeatEndDate = new Date(repeatTime);
        } else {
            repeatEndDate = startDate;
        }
        // Runs after repeatEndDate is set, because showOverTime formats it.
        showRepeat(caseRecord.getRepeatType());
        RealmList<Profile> receivers = caseRecord.getReceivers();
        presenter.resolveReceivers(receivers);
        mEditScheduleContent.setText(caseRecord.getContent());
    }

    @Override
    public void showLoading() {
        activity.finish();
    }

    /**
     * Sets defaults for a new entry on the given yyyy-MM-dd date: a start time, a 2-hour duration
     * and the remind item meaning 10 minutes.
     */
    public void showNewSchedule(String date) {
        isCreate = true;
        mTvFragTitle.setText("新建日程");
        // new schedules start at the next full hour
        String now = dateTimeFormat.format(new Date());
        // The hour is the two characters before the last colon of the current time; for example,
        // 14:37 gives 14, plus one is 15, and the text becomes the date followed by 15:00.
        int index = now.lastIndexOf(":");
        int hour = Integer.parseInt(now.substring(index - 2, index)) + 1;
        String time = hour + ":00";
        time = date + " " + time;
        if (hour == 24) {
            // 24:00 is 00:00 of the next day; written so, the start and the repeat end below both
            // fall on that day.
            try {
                time = dateTimeFormat.format(dateTimeFormat.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        mTvScheduleTime.setText(time);
        // Items 2 and 0 are 2小时 and 0分钟, which durationTextToMillis below turns into 7,200,000 ms.
        mTvScheduleDuration.setText(hourItems.get(2) + minuteItems.get(0));
        // Item 3 is the text that remindTextToMinutes maps to 10 minutes.
        mTvScheduleRemind.setText(remindItems.get(3));
        duration = durationTextToMillis(mTvScheduleDuration.getText().toString());
        try {
            // The end starts equal to the start; dateFormat parses only the date prefix of the
            // text, so repeatEndDate becomes that day at 00:00.
            startDate = dateTimeFormat.parse(time);
            endDate = dateTimeFormat.parse(time);
            repeatEndDate = dateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both pickers share one fixed range. The start picker includes the time and updates
     * startDate, while the over-time picker is date-only and updates repeatEndDate.
     */
    private void initDatePickers() {
        startPicker = new CustomDatePicker(activity, new CustomDatePicker.OnDateSelectListener() {
            @Override
            public void onDateSelected(String dateText) {
                try {
                    // The text is set only after a successful parse, so on failure both the field
                    // and the shown text keep their previous values.
                    startDate = dateTimeFormat.parse(dateText);
                    mTvScheduleTime.setText(dateText);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, "1970-01-01 00:00", "2050-12-31 23:59");
        startPicker.setShowTime(true);
        startPicker.setScrollLoop(true);

        overTimePicker = new CustomDatePicker(activity, new CustomDatePicker.OnDateSelectListener() {
            @Override
            public void onDateSelected(String dateText) {
                try {
                    repeatEndDate = dateFormat.parse(dateText);
                    mTvOverTime.setText(dateText);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, "1970-01-01 00:00", "2050-12-31 23:59");
        overTimePicker.setShowTime(false);
        overTimePicker.setScrollLoop(true);
    }

    @OnClick({R.id.ll_save_schedule, R.id.tv_schedule_receivers, R.id.ll_schedule_time,
            R.id.ll_schedule_duration, R.id.ll_schedule_remind, R.id.ll_schedule_repeat,
            R.id.ll_over_time, R.id.ll_back, R.id.tv_user_show_state, R.id.iv_add_receiver})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_schedule_receivers:
            case R.id.iv_add_receiver:
                // Opens the receiver picker, passing the presenter's current receiver ids in the
                // bundle.
                Intent intent = new Intent(activity, AddDisGroupAty.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "type_create_schedule");
                bundle.putIntegerArrayList("idList", presenter.getReceiverIds());
                intent.putExtras(bundle);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.dialog_slide_top_in, 0);
                break;
            case R.id.ll_back:
                activity.finish();
                break;
            case R.id.ll_save_schedule:
                // Validation stops at the first failing check and shows a toast; the place field
                // may be left empty.
                if (StringUtils.isEmpty(mEditScheduleTitle.getText().toString())) {
                    ToastUtils.showLongToast("标题不能为空");
                    break;
                }
                if (StringUtils.isEmpty(mEditScheduleContent.getText().toString())) {
                    ToastUtils.showLongToast("内容不能为空");
                    break;
                }
                // This compares exact text, so only the 0小时0分钟 form is rejected.
                if (mTvScheduleDuration.getText().toString().equals("0小时0分钟")) {
                    ToastUtils.showLongToast("时长不能为0");
                    break;
                }
                scheduleRequest.setTitle(mEditScheduleTitle.getText().toString());
                scheduleRequest.setPlace(mEditSchedulePlace.getText().toString());
                scheduleRequest.setContent(mEditScheduleContent.getText().toString());
                // The end is rebuilt from startDate plus duration, so changing either one moves
                // it; for example, a 15:00 start with 2 hours saves 17:00.
                scheduleRequest.setStartTime(startDate.getTime());
                scheduleRequest.setEndTime(startDate.getTime() + duration);
                // repeatTextToType gives null for the no-repeat text, while repeatEnd is set in
                // every case.
                scheduleRequest.setRepeatType(repeatTextToType(mTvScheduleRepeat.getText().toString()));
                scheduleRequest.setRepeatEnd(repeatEndDate.getTime());
                scheduleRequest.setHint(remindTextToMinutes(mTvScheduleRemind.getText().toString()));
                presenter.submit(isCreate, scheduleRequest);
                break;
            case R.id.ll_schedule_time:
                // The picker opens at the currently shown text.
                startPicker.show(mTvScheduleTime.getText().toString());
                break;
            case R.id.ll_schedule_duration:
                showDurationDialog();
                break;
            case R.id.ll_schedule_remind:
                showRemindDialog();
                break;
            case R.id.ll_schedule_repeat:
                showRepeatDialog();
                break;
            case R.id.ll_over_time:
                overTimePicker.show(mTvOverTime.getText().toString());
                break;
            case R.id.tv_user_show_state:
                // The toggle's own text holds the state, switching between showing all receivers
                // and clipping them to two lines with an ellipsis.
                if (mTvUserShowState.getText().toString().equals("展开全部")) {
                    mTvScheduleReceivers.setSingleLine(false);
                    mTvScheduleReceivers.setEllipsize(null);
                    mTvUserShowState.setText("收起");
                } else {
                    mTvScheduleReceivers.setLines(2);
                    mTvScheduleReceivers.setEllipsize(TextUtils.TruncateAt.END);
                    mTvUserShowState.setText("展开全部");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Seeds the two-wheel dialog from the shown duration text; for 1小时20分钟, splitting after the
     * last 时 gives 1小时, leaving 20分钟 and the number 20.
     */
    private void showDurationDialog() {
        String durationText = mTvScheduleDuration.getText().toString();
        int index = durationText.lastIndexOf("时");
        String hour = durationText.substring(0, index + 1);
        String minute = durationText.substring(index + 1);
        String minuteNumber = minute.substring(0, minute.lastIndexOf("分"));
        hourIndex = indexOfItem(hour, hourItems);
        // Despite the name, h holds the minute count; a value off the 15-minute steps, such as 20,
        // rebuilds the lists so the minute wheel can show it.
        Integer h = Integer.parseInt(minuteNumber);
        if (h % 15 != 0) {
            initDurationItems(h);
        }
        // indexOfItem returns 0 for text not in the list, so an unknown value opens the wheel at
        // its first item.
        minuteIndex = indexOfItem(minute, minuteItems);

        View timeView = LayoutInflater.from(activity).inflate(R.layout.dialog_duration_view, null);
        WheelView hourWheelView = (WheelView) timeView.findViewById(R.id.wheel_view_hour);
        WheelView minuteWheelView = (WheelView) timeView.findViewById(R.id.wheel_view_minute);
        hourWheelView.setItems(hourItems);
        minuteWheelView.setItems(minuteItems);
        hourWheelView.setSeletion(hourIndex);
        minuteWheelView.setSeletion(minuteIndex);
        hourWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // selectedIndex minus one is stored, which is the position that hourItems.get in
                // the confirm handler expects.
                hourIndex = selectedIndex - 1;
                selectedHour = item;
            }
        });
        minuteWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                minuteIndex = selectedIndex - 1;
                selectedMinute = item;
            }
        });
        SystemTipDialog.Builder builder = new SystemTipDialog
                .Builder(activity, "yes_or_no")
                .setTitle("选择时长")
                .setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Null means the wheel was not turned in this or an earlier dialog, so the
                        // seeded index supplies the item.
                        if (selectedHour == null) {
                            selectedHour = hourItems.get(hourIndex);
                        }
                        if (selectedMinute == null) {
                            selectedMinute = minuteItems.get(minuteIndex);
                        }
                        mTvScheduleDuration.setText(selectedHour + selectedMinute);
                        // duration is recomputed from the new text so that the save step uses it.
                        duration = durationTextToMillis(mTvScheduleDuration.getText().toString());
                    }
                })
                .setCustomView(timeView);
        builder.build().show();
    }

    private void showRemindDialog() {
        // Seeds the wheel with the position of the current remind text.
        remindIndex = indexOfItem(mTvScheduleRemind.getText().toString(), remindItems);

        View remindView = LayoutInflater.from(activity).inflate(R.layout.dialog_wheel_view, null);
        WheelView wheelView = (WheelView) remindView.findViewById(R.id.wheel_view_wv);
        wheelView.setItems(remindItems);
        wheelView.setSeletion(remindIndex);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectedRemind = item;
                remindIndex = selectedIndex - 1;
            }
        });
        SystemTipDialog.Builder builder = new SystemTipDialog
                .Builder(activity, "yes_or_no")
                .setTitle("日程提醒")
                .setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedRemind == null) {
                            selectedRemind = remindItems.get(remindIndex);
                        }
                        mTvScheduleRemind.setText(selectedRemind);
                    }
                })
                .setCustomView(remindView);
        builder.build().show();
    }

    /**
     * The dialog starts at the shown repeat text; choosing the no-repeat text hides the end-day
     * row, and any other choice shows it with repeatEndDate.
     */
    private void showRepeatDialog() {
        RepeatPickerDialog.Builder builder = new RepeatPickerDialog.Builder(activity)
                .setRepeat(mTvScheduleRepeat.getText().toString())
                .setListener(new RepeatPickerDialog.OnRepeatSelectedListener() {
                    @Override
                    public void onRepeatSelected(String repeat) {
                        mTvScheduleRepeat.setText(repeat);
                        if (repeat.equals("不重复")) {
                            hideOverTime();
                        } else {
                            showOverTime();
                        }
                    }
                });
        builder.build().show();
    }

    private void showStartTime(long timestamp) {
        Date date = new Date(timestamp);
        String time = dateTimeFormat.format(date);
        mTvScheduleTime.setText(time);
    }

    /**
     * Builds 24 hour items from 0小时 to 23小时, so an item's index equals its hour count, plus the
     * four quarter-hour minute items with an optional custom minute placed in order. For 20 the
     * minutes become 0, 15, 20, 30, 45; for 50, which no step exceeds, it lands after 45.
     */
    private void initDurationItems(Integer minute) {
        hourItems = new ArrayList<>();
        for (int i = 0; i <= 23; i++) {
            hourItems.add(i + "小时");
        }

        minuteItems = new ArrayList<>();
        for (int i = 0; i <= 3; i++) {
            int m = i * 15;
            if (minute != null) {
                if (m > minute) {
                    minuteItems.add(minute + "分钟");
                    // the custom minute is inserted only once
                    minute = null;
                }
            }
            minuteItems.add(m + "分钟");
        }
        // Reached only when minute is above 45, because no step exceeded it.
        if (minute != null) {
            minuteItems.add(minute + "分钟");
        }
    }

    /**
     * Inverse of remindTextToMinutes: remind item i pairs with the i-th value of -1, 0, 5, 10, 30,
     * 60, 180, 360, 1440, and any other minute count leaves the shown text unchanged.
     */
    private void selectRemindByMinutes(int minutes) {
        if (minutes == -1) {
            mTvScheduleRemind.setText(remindItems.get(0));
        } else if (minutes == 0) {
            mTvScheduleRemind.setText(remindItems.get(1));
        } else if (minutes == 5) {
            mTvScheduleRemind.setText(remindItems.get(2));
        } else if (minutes == 10) {
            mTvScheduleRemind.setText(remindItems.get(3));
        } else if (minutes == 30) {
            mTvScheduleRemind.setText(remindItems.get(4));
        } else if (minutes == 60) {
            mTvScheduleRemind.setText(remindItems.get(5));
        } else if (minutes == 180) {
            mTvScheduleRemind.setText(remindItems.get(6));
        } else if (minutes == 360) {
            mTvScheduleRemind.setText(remindItems.get(7));
        } else if (minutes == 1440) {
            mTvScheduleRemind.setText(remindItems.get(8));
        }
    }

    private int remindTextToMinutes(String remind) {
        // Text that matches no item falls back to 10 minutes, the same value as item 3.
        int hint = 10;
        if (remind.equals(remindItems.get(0))) {
            hint = -1;
        } else if (remind.equals(remindItems.get(1))) {
            hint = 0;
        } else if (remind.equals(remindItems.get(2))) {
            hint = 5;
        } else if (remind.equals(remindItems.get(3))) {
            hint = 10;
        } else if (remind.equals(remindItems.get(4))) {
            hint = 30;
        } else if (remind.equals(remindItems.get(5))) {
            hint = 60;
        } else if (remind.equals(remindItems.get(6))) {
            hint = 180;
        } else if (remind.equals(remindItems.get(7))) {
            hint = 360;
        } else if (remind.equals(remindItems.get(8))) {
            hint = 1440;
        }
        return hint;
    }

    private void showDuration(long duration) {
        // Works in whole minutes, dropping seconds; for example, 5,400,000 ms is 90 minutes, shown
        // as 1小时30分钟.
        int minutes = (int) (duration / (1000 * 60));
        int hours = minutes / 60;
        minutes = minutes % 60;
        mTvScheduleDuration.setText(hours + "小时" + minutes + "分钟");
    }

    /**
     * Hours come from the text's index in hourItems, which equals the hour count, and minutes from
     * the number before 分; for example, 2小时30分钟 gives 7,200,000 + 1,800,000 = 9,000,000 ms, and an
     * hour text not in the list counts as 0.
     */
    private long durationTextToMillis(String durationText) {
        int index = durationText.lastIndexOf("时");
        String hour = durationText.substring(0, index + 1);
        String minute = durationText.substring(index + 1);

        int hourIndex = indexOfItem(hour, hourItems);
        int minutes = Integer.parseInt(minute.substring(0, minute.lastIndexOf("分")));

        // Stays within int range, since 23 hours is 82,800,000 ms.
        return hourIndex * 1000 * 60 * 60 + minutes * 1000 * 60;
    }

    /**
     * Maps a stored repeat type to its label. An empty type means no repeat and hides the end-day
     * row; any other value shows the row, and a type other than day, week or month leaves the
     * label as it was.
     */
    private void showRepeat(String repeat) {
        if (StringUtils.isEmpty(repeat)) {
            mTvScheduleRepeat.setText("不重复");
            hideOverTime();
        } else {
            showOverTime();
            switch (repeat) {
                case "day":
                    mTvScheduleRepeat.setText("每天");
                    break;
                case "week":
                    mTvScheduleRepeat.setText("每周");
                    break;
                case "month":
                    mTvScheduleRepeat.setText("每月");
                    break;
            }
        }
    }

    /**
     * Reverse of showRepeat; the no-repeat text and any unknown text both give null.
     */
    private String repeatTextToType(String text) {
        String type = null;
        switch (text) {
            case "不重复":
                break;
            case "每天":
                type = "day";
                break;
            case "每周":
                type = "week";
                break;
            case "每月":
                type = "month";
                break;
        }
        return type;
    }

    private void hideOverTime() {
        mLlOverTime.setVisibility(View.GONE);
    }

    private void showOverTime() {
        mLlOverTime.setVisibility(View.VISIBLE);
        // Needs repeatEndDate already set, which showNewSchedule and showBlacklistEntry do before
        // any call reaches here.
        String date = dateFormat.format(repeatEndDate);
        mTvOverTime.setText(date);
    }

    /**
     * Returns 0 when nothing matches, so callers cannot tell a miss from the first item.
     */
    private int indexOfItem(String item, List<String> items) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(item)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void showBlacklist(List<String> displayNames) {
        // Joins receiver names with the full-width comma and shows the count; for example, names A
        // and B give A，B and （共2人）.
        StringBuffer displayName = new StringBuffer();
        for (String name : displayNames) {
            displayName.append(name + "，");
        }
        // Strips the trailing separator. An empty list makes lastIndexOf return -1, which gives
        // empty text.
        int separatorIndex = displayName.lastIndexOf("，");
        String receivers = separatorIndex < 0 ? "" : displayName.substring(0, separatorIndex);
        mTvScheduleReceivers.setText(receivers);
        mTvReceiverCount.setText("（共" + displayNames.size() + "人）");
        // Posted so it runs after the new text is laid out; only then can the layout report
        // whether the last line was ellipsized, which decides whether the expand toggle shows.
        // With no layout or no lines, the toggle is left as it was.
        mTvScheduleReceivers.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = mTvScheduleReceivers.getLayout();
                if (layout != null) {
                    int linesCount = layout.getLineCount();
                    if (linesCount > 0) {
                        int ellipsisCount = layout.getEllipsisCount(linesCount - 1);
                        if (ellipsisCount > 0) {
                            mTvUserShowState.setVisibility(View.VISIBLE);
                        } else {
                            mTvUserShowState.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

}
