/*
 * Serves the reminder list. It reads all ChatRecord2 rows sorted by start time as detached copies,
 * and reacts to EventBus config and push-notification events by syncing through ScheduleSync and
 * signalling the view. Its notification handler has priority 10, so it runs before
 * SchedulePresenter's priority-5 handler. It then marks the message muted and pinned, and
 * SchedulePresenter's handler returns early on those flags.
 */
package com.zennotec.cocall.presenter;

import static com.zennotec.cocall.util.RxUtil.subscriber;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.chat.ChatRecord2;
import com.zennotec.cocall.model.dto.ConfigState;
import com.zennotec.cocall.model.dto.OperationMessage;
import com.zennotec.cocall.model.repository.ScheduleSync;
import com.zennotec.cocall.mvp.contract.Validation.ValidationPresenter;
import com.zennotec.cocall.mvp.contract.Validation.ValidationView;
import com.zennotec.cocall.util.NotificationHelper;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;

/*
* 提醒列表
* */
public class ReminderListPresenter extends BasePresenter<ValidationView> implements ValidationPresenter {
    /**
     * Valid only between attachView and detachView.
     */
    private Realm realm;
    private ScheduleSync scheduleRepository;
    public ReminderListPresenter(ScheduleSync scheduleRepository) {
        this.scheduleRepository = scheduleRepository;
    }

    /**
     * Copies each row out of Realm so the returned list outlives the Realm instance; an empty
     * table gives an empty list.
     */
    public List<ChatRecord2> loadReminders() {
        RealmResults<ChatRecord2> res = realm.where(ChatRecord2.class).findAllSorted("startTime", Sort.ASCENDING);
        List<ChatRecord2> lists = new ArrayList<>();
        for (int i = 0; i < res.size(); i ++) {
            lists.add((ChatRecord2) realm.copyFromRealm(res.get(i)));

        }

        return lists;
    }

    @Override
    public void attachView(ValidationView validationView) {
        super.attachView(validationView);
        EventBus.getDefault().register(this);
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
        realm.close();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScheduleEvent(ConfigState state) {
        // Only version 1 applies to this list; other versions are ignored here.
        if (state.getVersion() == 1) {
            view.showLoading();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void onNotifyEvent(OperationMessage msg) {
        // Handles only type "s" messages, and only while view.isValid() returns false.
        if (!"s".equals(msg.getType())) return;
        if (view.isValid()) return;

        // Operation "r" updates the notice count for the message key; any other operation runs a
        // full schedule sync. A true result signals the view.
        Observable<Boolean> observable = "r".equals(msg.getOperation())
                ? scheduleRepository.updateNoticeCount(msg.getKey())
                : scheduleRepository.syncSchedules();

        addSubscription(observable
                .subscribe(subscriber(new Action1<Boolean>() {

                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            view.showLoading();
                        }
                    }
                })));
        // Setting both flags here makes lower-priority subscribers such as SchedulePresenter skip
        // this message; the push notification tagged with this key is also cleared.
        msg.setMuted(true);
        msg.setPinned(true);
        NotificationHelper.clearNotification(NotificationHelper.schedulePushTag(msg.getKey()));
    }

}
