/*
 * Shows one schedule's details and, depending on how the screen was opened and the receiver's
 * status, offers accept/refuse, acknowledge, edit or delete. initData reads the arguments, then
 * clearInput asks the presenter for the record and finishes the activity when there is none.
 * Otherwise it sets the creator-only controls, starts the presenter's creator and receiver lookups
 * and clears the schedule's notification, and bindSchedule fills the text views and wires the
 * action buttons. Clicks go to presenter methods. showError and showHint write into the creator
 * and receivers text views, not into a message.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zennotec.cocall.model.chat.CaseRecord;
import com.zennotec.cocall.presenter.ReceiverStatusPresenter;
import com.zennotec.cocall.mvp.contract.Login;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.DateUtils;
import com.zennotec.cocall.util.NotificationHelper;
import com.zennotec.cocall.util.ResourceConfig;
import com.zennotec.cocall.util.ScheduleMessages;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.activity.CreateScheduleAty;
import com.zennotec.cocallmobile.ui.dialog.SystemTipDialog;
import com.zennotec.cocallmobile.ui.dialog.WaitingDialog;

public class ScheduleConfirmDetailFrag extends ComponentHostBase<ReceiverStatusPresenter> implements View.OnClickListener, Login.LoginView {

    /**
     * 待处理 菜单
     */
    @BindView(R.id.ll_confirm_area)
    LinearLayout mLlConfirmArea;
    @BindView(R.id.ll_know_area)
    LinearLayout mLlKnowArea;
    @BindView(R.id.ll_accept)
    LinearLayout mLlAccept;
    @BindView(R.id.ll_refuse)
    LinearLayout mLlRefuse;
    @BindView(R.id.ll_delete_area)
    LinearLayout mLlDeleteArea;
    @BindView(R.id.ll_delete)
    LinearLayout mLlDelete;
    @BindView(R.id.ll_know)
    LinearLayout mLlKnow;
    @BindView(R.id.ll_operate_area)
    LinearLayout mLlOperateArea;
    @BindView(R.id.ll_edit_schedule)
    LinearLayout mLlEditSchedule;

    @BindView(R.id.ll_go_back)
    LinearLayout mLlGoBack;

    @BindView(R.id.tv_schedule_title)
    TextView mTvScheduleTitle;
    @BindView(R.id.tv_schedule_time)
    TextView mTvScheduleTime;
    @BindView(R.id.tv_schedule_place)
    TextView mTvSchedulePlace;
    @BindView(R.id.tv_schedule_creator)
    TextView mTvScheduleCreator;
    @BindView(R.id.tv_schedule_receivers)
    TextView mTvScheduleReceivers;
    @BindView(R.id.tv_schedule_remind)
    TextView mTvScheduleRemind;
    @BindView(R.id.tv_schedule_repeat)
    TextView mTvScheduleRepeat;
    @BindView(R.id.tv_schedule_content)
    TextView mTvScheduleContent;

    /**
     * Created lazily on the first showWaitDialog call and reused after that.
     */
    private WaitingDialog waitDialog = null;

    /**
     * True when opened from the pending-schedule list, which passes "isUndisposed" = true. Only
     * then is the operation area shown.
     */
    private boolean isUndisposed = false;
    private String scheduleId = null;
    private CaseRecord schedule = null;
    /**
     * -1 when the "startDateYmd" argument is absent. It is passed as-is to computeStatusEnd.
     */
    private int startDateYmd = -1;

    /**
     * The bundle is read in initArguments under the keys "isUndisposed", "startDateYmd" and "sid".
     */
    public static ScheduleConfirmDetailFrag newInstance(Bundle arguments) {
        ScheduleConfirmDetailFrag partnerFragment = new ScheduleConfirmDetailFrag();
        partnerFragment.setArguments(arguments);
        return partnerFragment;
    }

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_schedule_confirm_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initArguments();
    }

    /**
     * getArguments() must not be null, or this throws. A missing "isUndisposed" reads as false and
     * a missing "sid" as null.
     */
    public void initArguments() {
        Bundle args = getArguments();
        this.isUndisposed = args.getBoolean("isUndisposed");
        this.startDateYmd = args.getInt("startDateYmd", -1);
        this.scheduleId = args.getString("sid");

        clearInput();
    }

    @Override
    public void clearInput() {

        // A null record ends the screen at once, so no view is bound and bindSchedule never sees a
        // null schedule.
        schedule = presenter.computeStatusEnd(scheduleId, startDateYmd);
        if (schedule == null) { // 结束就调整为退出操作, 没必要构建页面
            activity.finish();
            return;
        }

        // The creator id is compared with the stored user id through equals. Edit and delete
        // appear only when that holds and ResourceConfig allows schedule creation. Otherwise both
        // are hidden and delete loses its listener.
        int creator = schedule.getCreatorId();
        // 只有日程是自己创建的，才能修改或删除日程
        if (AppPrefs.getCcUid().equals(creator) && ResourceConfig.isCreateSchedule()) {
            mLlEditSchedule.setVisibility(View.VISIBLE);
            mLlDeleteArea.setVisibility(View.VISIBLE);
            mLlDelete.setOnClickListener(this);
        } else {
            mLlEditSchedule.setVisibility(View.GONE);
            mLlDeleteArea.setVisibility(View.GONE);
            mLlDelete.setOnClickListener(null);
        }

        presenter.loadStatusText(creator);
        presenter.joinStatusNames(schedule.getReceivers());

        // Clears the notification tagged with this schedule's id once its details are opened.
        NotificationHelper.clearNotification(NotificationHelper.scheduleAlarmTag(scheduleId));

        // Runs last because it reads the schedule field set above.
        bindSchedule();
    }

    public void bindSchedule() {
        mLlGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        mTvScheduleTitle.setText(schedule.getTitle());
        mTvScheduleTime.setText(formatTime(schedule));
        mTvSchedulePlace.setText(schedule.getPlace());
        mTvScheduleRemind.setText(ScheduleMessages.formatRemindText(schedule.getRemind()));
        mTvScheduleRepeat.setText(formatRepeat(schedule));
        String content = schedule.getContent();
        // Null content leaves the text view unchanged. Each "\r" becomes "\n", so "a\r\nb" shows
        // as "a", an empty line, then "b".
        if (content != null) {
            mTvScheduleContent.setText(content.replaceAll("\r", "\n"));
        }

        // Pending view: status 2 shows accept and refuse, and any other status shows the
        // acknowledge button. In the handled view the whole operation area is hidden.
        if (isUndisposed) { // 待处理
            mLlOperateArea.setVisibility(View.VISIBLE);

            // 确认操作
            if (schedule.getReceiverStatus() == 2) { // 待处理
                mLlConfirmArea.setVisibility(View.VISIBLE);
                mLlKnowArea.setVisibility(View.GONE);
                mLlAccept.setOnClickListener(this);
                mLlRefuse.setOnClickListener(this);
            } else { // 不待处理的视为已知悉
                mLlConfirmArea.setVisibility(View.GONE);
                mLlKnowArea.setVisibility(View.VISIBLE);
                mLlKnow.setOnClickListener(this);
            }

        } else { // 已处理
            mLlOperateArea.setVisibility(View.GONE);
        }

        // Always attached, but while the edit view is GONE (non-creator) it can't be tapped.
        mLlEditSchedule.setOnClickListener(this);
    }

    @Override
    public void showProgress() {
        showWaitDialog(null);
    }

    /**
     * The dialog starts with the default loading text. A non-null info replaces it, and a null
     * info keeps whatever text the reused dialog last had.
     */
    public void showWaitDialog(String info) {
        if (waitDialog == null) {
            waitDialog = new WaitingDialog(activity, R.style.WaitDialogStyle, getString(R.string.prompt_process_loading));
        }

        if (info != null) {
            waitDialog.setInfo(info);
        }
        waitDialog.show();
    }

    @Override
    public void hideProgress() {
        // Guards against hideProgress arriving before any dialog was created.
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    @Override
    public void goBack() {
        activity.finish();
    }

    @Override
    public void showError(String message) {
        mTvScheduleCreator.setText(message);
    }

    @Override
    public void showHint(String message) {
        mTvScheduleReceivers.setText(message);
    }

    /**
     * Accept and refuse call setStatusEnabled with true or false. Acknowledge passes the current
     * receiver status to removeOrUpdateStatus. Edit opens CreateScheduleAty with the "sid"
     * argument. Delete asks for confirmation first.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_accept) {
            presenter.setStatusEnabled(schedule.getScheduleId(), true);
        } else if (v.getId() == R.id.ll_refuse) {
            presenter.setStatusEnabled(schedule.getScheduleId(), false);
        }
        else if (v.getId() == R.id.ll_know) {
            presenter.removeOrUpdateStatus(schedule.getScheduleId(), schedule.getReceiverStatus());
        }
        else if (v.getId() == R.id.ll_edit_schedule) {
            Intent intent = new Intent(activity, CreateScheduleAty.class);
            Bundle bundle = new Bundle();
            bundle.putString("sid", scheduleId);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        else if (v.getId() == R.id.ll_delete) {
            // The listener given to setListener calls finishStatusChange with the id from the
            // arguments, not with schedule.getScheduleId().
            SystemTipDialog systemTipDialog = new SystemTipDialog.Builder(activity, "yes_or_no").setTitle("删除日程").setContent("是否确定删除该日程？")
                    .setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.finishStatusChange(scheduleId);
                        }
                    })
                    .build();
            systemTipDialog.show();
        }
    }

    /**
     * Same start and end day gives one line of the form "yyyy-M-d E HH:mm-HH:mm" with only the end
     * time added. Otherwise it gives two full stamps joined by "至" and a line break.
     */
    private String formatTime(CaseRecord cr) {
        int startDay = cr.getStartDay();
        int endDay = cr.getEndDay();
        long startTime = cr.getStartTime();
        long endTime = cr.getEndTime();

        return startDay == endDay ? DateUtils.formatDate(startTime, "yyyy-M-d E HH:mm") + "-" + DateUtils.formatDate(endTime, "HH:mm") :
                DateUtils.formatDate(startTime, "yyyy-M-d E HH:mm") + "至\n" + DateUtils.formatDate(endTime, "yyyy-M-d E HH:mm");
    }

    /**
     * Both the mode and the end date must be non-null, or the no-repeat text is returned. The mode
     * is matched case-insensitively: "WEEK" gives the weekly text, "day" the daily text, and any
     * other value the monthly text, each followed by the end date as "yyyy-M-d".
     */
    private String formatRepeat(CaseRecord schedule) {
        String repeatMode = schedule.getRepeatMode();
        Long repeatEndTime = schedule.getRepeatEndDate();
        if (repeatMode != null && repeatEndTime != null) {
            String repeat = "day".equalsIgnoreCase(repeatMode)
                    ? "每天重复"
                    : "week".equalsIgnoreCase(repeatMode)
                    ? "每周重复"
                    : "每月重复";
            return String.format("%s，结束日期：%s", repeat, DateUtils.formatDate(repeatEndTime.longValue(), "yyyy-M-d"));
        } else {
            return "日程不重复";
        }
    }
}
