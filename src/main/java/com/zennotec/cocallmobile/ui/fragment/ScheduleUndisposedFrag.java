/*
 * Lists the current user's pending schedules and opens the detail screen for a tapped row.
 * initData loads the presenter's reminders into a list of maps that a SimpleAdapter shares, builds
 * the view and cancels schedule push notifications. showLoading reloads that list. It refreshes
 * the title and rows when the list is non-empty. When it is empty, it posts a ConfigState with
 * version 2 on the EventBus and closes the activity. isValid reports whether the fragment is
 * hidden.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;

import com.zennotec.cocall.model.chat.ChatRecord2;
import com.zennotec.cocall.model.dto.ConfigState;
import com.zennotec.cocall.presenter.ReminderListPresenter;
import com.zennotec.cocall.mvp.contract.Validation;
import com.zennotec.cocall.util.DateUtils;
import com.zennotec.cocall.util.NotificationHelper;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.activity.ScheduleConfirmDetailAty;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleUndisposedFrag extends ComponentHostBase<ReminderListPresenter> implements Validation.ValidationView {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.ll_go_back)
    LinearLayout llGoBack;
    @BindView(R.id.lv_undisposed_schedule)
    ListView mLvUndisposedSchedule;

    private SimpleAdapter adapter;
    /**
     * The same list instance backs the adapter, so it is cleared and refilled in place, never
     * reassigned. Otherwise notifyDataSetChanged would not show new rows.
     */
    private List<Map<String, Object>> scheduleItems = new ArrayList<Map<String, Object>>();
    /**
     * The size of the last loaded list. It is used for the title and to decide whether to close.
     */
    private int scheduleCount;

    public static ScheduleUndisposedFrag newInstance(Bundle arguments) {
        ScheduleUndisposedFrag partnerFragment = new ScheduleUndisposedFrag();
        partnerFragment.setArguments(arguments);
        return partnerFragment;
    }

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_schedule_undisposed;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Loading runs before initView so the title count and adapter rows exist when the view is
        // first built.
        loadScheduleItems();
        initView();

        NotificationHelper.cancelSchedulePushes();
    }

    /**
     * Each record becomes one map: its title under "sid", receiver under "title", sender under
     * "place", and updatedAt formatted as "yyyy年M月d日 HH:mm" under "startTimeShow". Clearing first
     * keeps repeated calls from duplicating rows.
     */
    public void loadScheduleItems() {
        List<ChatRecord2> scheduleList = presenter.loadReminders();
        scheduleCount = scheduleList.size();
        scheduleItems.clear();
        for (ChatRecord2 chatRecord : scheduleList) {
            Map<String, Object> item = new HashMap<>();
            item.put("sid", chatRecord.getTitle());
            item.put("title", chatRecord.getReceiver());
            item.put("startTimeShow", DateUtils.formatDate(chatRecord.getUpdatedAt(), "yyyy年M月d日 HH:mm"));
            item.put("place", chatRecord.getSender());
            scheduleItems.add(item);
        }
    }

    public void initView() {
        llGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // With three pending items the title reads "待处理日程（3）".
        tvTitle.setText("待处理日程（" + scheduleCount + "）");

        // Only "title", "startTimeShow" and "place" are shown. "sid" stays in the map for the
        // click handler.
        adapter = new SimpleAdapter(activity, scheduleItems, R.layout.list_schedule_undisposed_item,
                new String[]{"title", "startTimeShow", "place"
                },
                new int[]{R.id.tv_schedule_title, R.id.tv_schedule_time, R.id.tv_schedule_addr
                });
        mLvUndisposedSchedule.setAdapter(adapter);

        mLvUndisposedSchedule.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 列表选择事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes scheduleItems directly, which is valid because the adapter
                // shows that same list in order.
                String sid = (String) scheduleItems.get(position).get("sid");

                Intent intent = new Intent(activity, ScheduleConfirmDetailAty.class);
                intent.putExtra("sid", sid);
                intent.putExtra("isUndisposed", true);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        });
    }

    /**
     * Requires initView to have run, since it uses adapter and tvTitle.
     */
    @Override
    public void showLoading() {
        loadScheduleItems();
        if (scheduleCount > 0) {
            tvTitle.setText("待处理日程（" + scheduleCount + "）");
            adapter.notifyDataSetChanged();
        } else {
            ConfigState configState = new ConfigState();
            configState.setVersion(2);

            // Posted before finish() so subscribers hear that no pending schedules remain.
            EventBus.getDefault().post(configState);

            activity.finish();
        }
    }

    /**
     * Returns true exactly when the fragment is hidden.
     */
    @Override
    public boolean isValid() {
        return isHidden();
    }
}
