/*
 * Keeps local schedule data in step with the server and turns pushed operation messages into
 * system notifications. handleNotification is the entry point: for a non-pinned message it starts
 * updateNoticeCount or syncSchedules in the background. It then either clears the notification
 * tied to the message key, or looks up the operator's name and calls showNotification.
 * renameSchedule reuses that name lookup to rewrite a chat record's receiver. scheduleRepository
 * is injected after construction, so those two methods must not run before injection.
 */
package com.zennotec.cocall.model.repository;

import android.content.Intent;

import com.zennotec.cocall.App;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.chat.CaseRecord;
import com.zennotec.cocall.model.chat.ChatRecord2;
import com.zennotec.cocall.model.dto.IndexFlag;
import com.zennotec.cocall.model.dto.OperationMessage;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.http.message.ScheduleList;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.NotificationHelper;
import com.zennotec.cocall.util.RxUtil;
import com.zennotec.cocall.util.StringUtils;

import javax.inject.Inject;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;

public class ScheduleSync {
    private ContactRepository scheduleStore;
    private ApiClient apiService;
    /**
     * Set by field injection after the constructor returns; only handleNotification and
     * renameSchedule use it.
     */
    @Inject
    ScheduleRepository scheduleRepository;

    @Inject
    public ScheduleSync(ContactRepository store, ApiClient apiService) {
        this.scheduleStore = store;
        this.apiService = apiService;
    }

    public Observable<Boolean> syncSchedules() {
        return apiService.fetchSchedules(AppPrefs.getTsSchedule()).compose(RxUtil.<ScheduleList>defaultSchedulers()).map(new Func1<ScheduleList, Boolean>() {
            @Override
            public Boolean call(ScheduleList scheduleList) {
                long ts = scheduleList.getTs();
                // A ts of zero or below saves nothing and leaves the stored timestamp alone.
                // Schedules are saved before the timestamp advances, so if saveSchedules throws,
                // the next sync asks again from the old timestamp.
                if (ts > 0) {
                    scheduleStore.saveSchedules(scheduleList.getScheds());
                    AppPrefs.setTsSchedule(scheduleList.getTs());
                }
                return ts > 0;
            }
        });
    }

    public Observable<Boolean> updateNoticeCount(final String scheduleId) {
        return apiService.getScheduleStatus(scheduleId).compose(RxUtil.<Integer>defaultSchedulers()).map(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(final Integer count) {
                Realm realm = Realm.getDefaultInstance();
                try {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            CaseRecord record = realm.where(CaseRecord.class).equalTo("sid", scheduleId).findFirst();
                            if (record != null) {
                                record.setNoticeCount(count);
                                realm.copyToRealmOrUpdate(record);
                            }
                            //待处理数不超过1时移除消息列表中的对应记录
                            if (count <= 1) {
                                // For example, a count of 3 keeps the chat row, while a count of 1
                                // or 0 deletes every ChatRecord2 with this sid.
                                realm.where(ChatRecord2.class).equalTo("sid", scheduleId).findAll().deleteAllFromRealm();
                            }

                            // Counts all remaining ChatRecord2 rows, not just this schedule's. The
                            // post runs inside execute, so subscribers receive IndexFlag before
                            // the transaction commits.
                            long unreadCount = realm.where(ChatRecord2.class).count();
                            EventBus.getDefault().post(new IndexFlag(2, unreadCount > 0));
                        }
                    });

                } finally {
                    realm.close();
                }
                // Emits true whenever the transaction completes, whether or not a CaseRecord
                // matched; an exception inside the transaction surfaces as an error instead.
                return true;
            }
        });
    }


    public void handleNotification(OperationMessage message, final Class<?> c) {
        if (message == null || message.isMuted()) {
            return;
        }
        String type = message.getType();
        // Only messages of type "s" go further; any other type is dropped before any work.
        if (!"s".equals(type)) {
            return;
        }

        final String key = message.getKey();
        final String operationCode = message.getOperation();
        // The operation "r" refreshes the notice count and removes the notification instead of
        // showing one.
        boolean isClearOp = "r".equals(operationCode);

        // Pinned messages skip the background request but still reach the notification steps
        // below.
        if (!message.isPinned()) {
            //同步操作,是否成功均不影响后续通知
            Observable<?> op = isClearOp ? updateNoticeCount(key) : syncSchedules();
            // Subscribing starts the request without waiting for it, and ignoreErrors swallows any
            // failure.
            op.compose(RxUtil.defaultSchedulers())
                    .subscribe(RxUtil.ignoreErrors((Action1) Actions.empty()));
        }

        if (isClearOp) {
            //通知栏显示用tag并消除通知
            NotificationHelper.clearNotification(NotificationHelper.schedulePushTag(key));
            return;
        }

        //通知栏通知内容:查询名称
        String op = message.getOperator();
        Integer ccUid = AppPrefs.getCcUid();
        // A null operator becomes uid 0; for example, operator "15" parses to 15.
        int uid = op == null ? 0 : Integer.parseInt(op);

        // A missing stored ccUid also suppresses the notification; for the comparison, ccUid is
        // unboxed to an int.
        if (ccUid == null || ccUid == uid) {
            //过滤掉自已发送的消息
            return;
        }
        // The name lookup may reach the network through getSchedule. On success the name goes to
        // showNotification; on error the handler shows the generic notification with a null name
        // and returns true.
        scheduleRepository.getScheduleName(uid).compose(RxUtil.<String>defaultSchedulers())
                .subscribe(RxUtil.subscribeSafely(new Action1<String>() {
                    @Override
                    public void call(String name) {
                        showNotificationFor(name);
                    }

                    protected void showNotificationFor(String name) {
                        showNotification(name, key, operationCode, c);
                    }
                }, null, new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        showFallback(throwable);
                        return true;
                    }

                    protected void showFallback(Throwable throwable) {
                        //获取名称失败时仍显示通用通知
                        showNotification(null, key, operationCode, c);
                    }
                }));
    }

    /**
     * Builds the text from the name and operation code, then posts it under the tag derived from
     * key, the same tag that the "r" branch clears.
     */
    private void showNotification(String name, String key, String operationCode, Class targetComponent) {
        String title = "日程通知";
        String content = "";
        // A null or blank name always gives the generic text. With a name, the code picks the
        // text: for example, "Ann" with "u" gives "Ann修改了日程", and a code other than n, u, d or k
        // leaves the content empty.
        if (StringUtils.isBlank(name)) {
            content = "您有待处理日程需处理";
        } else if ("n".equals(operationCode)) {
            //新建日程
            content = name + "创建了一个日程";
        } else if ("u".equals(operationCode)) {
            //修改日程
            content = name + "修改了日程";
        } else if ("d".equals(operationCode)) {
            //删除日程
            content = name + "删除了日程";
        } else if ("k".equals(operationCode)) {
            //将您移除
            content = name + "将您移除了日程";
        }
        Intent intent = new Intent(App.getInstance(), targetComponent);
        NotificationHelper.showNotificationWithIntent(NotificationHelper.schedulePushTag(key), title, content, intent);
    }

    /**
     * Replaces the leading uid in the receiver of the ChatRecord2 for key with the looked-up name.
     * For example, uid 12 and receiver "12发起了…" become "Name发起了…". Emits false when no record
     * exists, and errors are dropped.
     */
    public void renameSchedule(final String key, final int uid) {
        scheduleRepository.getScheduleName(uid).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(final String name) {
                //更新消息列表中的名称
                Realm realm = Realm.getDefaultInstance();
                try {
                    final ChatRecord2 record = realm.where(ChatRecord2.class).equalTo("sid", key).findFirst();
                    if (record == null) {
                        return false;
                    }

                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            String r = record.getReceiver();
                            String u = String.valueOf(uid);

                            // The uid leads the text ("12发起了…"), so a longer uid such as 123 must not match.
                            if (name != null && r != null && r.startsWith(u)
                                    && (r.length() == u.length() || !Character.isDigit(r.charAt(u.length())))) {
                                record.setReceiver(name + r.substring(u.length()));
                                realm.copyToRealmOrUpdate(record);
                            }
                        }
                    });
                    // Returns true whenever a record exists, even if the receiver stayed
                    // unchanged; for example, uid 12 with receiver "123…" is left as it is.
                    return true;
                } finally {
                    realm.close();
                }
            }
        }).compose(RxUtil.<Boolean>defaultSchedulers())
                .subscribe(RxUtil.ignoreErrors((Action1) Actions.empty()));
    }
}
