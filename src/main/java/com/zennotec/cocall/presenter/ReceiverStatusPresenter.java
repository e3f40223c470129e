/*
 * Drives the status of one stored CaseRecord keyed by sid. computeStatusEnd derives the next
 * repeat window from the stored record, and joinStatusNames resolves every receiver's name into
 * one comma-joined hint. The status calls send a request and, on success, update the record's
 * receive status and delete the sid's ChatRecord2 messages in one Realm transaction, post a
 * ConfigState and leave the screen. An ApiException falls back to setStatusLevel, which stores the
 * server's own status. attachView opens the Realm and registers for events and detachView undoes
 * both, so the Realm-based methods need an attached view.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.base.R;
import com.zennotec.cocall.exception.ApiException;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.chat.CaseRecord;
import com.zennotec.cocall.model.chat.ChatRecord2;
import com.zennotec.cocall.model.chat.Profile;
import com.zennotec.cocall.model.chat.ScoredTag;
import com.zennotec.cocall.model.chat.TypedNote;
import com.zennotec.cocall.model.dto.ConfigState;
import com.zennotec.cocall.model.dto.FlagHolder;
import com.zennotec.cocall.model.dto.OperationWrapper;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.repository.ScheduleRepository;
import com.zennotec.cocall.mvp.contract.Login;
import com.zennotec.cocall.util.DateUtils;
import com.zennotec.cocall.util.RxUtil;
import com.zennotec.cocall.util.ToastUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class ReceiverStatusPresenter extends BasePresenter<Login.LoginView>
        implements Login.LoginPresenter {

    private ApiClient apiService;
    private ContactRepository localDataSource;
    /**
     * Opened in attachView and closed in detachView, and shared by computeStatusEnd and the status
     * transactions. resolveRecipientName opens its own instance instead.
     */
    private Realm realm;

    /**
     * Package-visible and not set by the constructor, so it must be assigned before loadStatusText
     * or joinStatusNames runs. It supplies schedule names.
     */
    ScheduleRepository receiverRepository;

    public ReceiverStatusPresenter(ApiClient apiService, ContactRepository localDataSource) {
        this.apiService = apiService;
        this.localDataSource = localDataSource;
    }

    @Override
    public void attachView(Login.LoginView view) {
        super.attachView(view);
        realm = Realm.getDefaultInstance();
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        realm.close();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns null when no record has this sid. Otherwise it returns a detached copy, with filed
     * and closed times set only when a repeat date matches originStatus. originStatus, the limit
     * from getClerkId and each candidate date are all compared as yyyyMMdd integers.
     */
    public CaseRecord computeStatusEnd(String sid, int originStatus) {
        CaseRecord stored = realm.where(CaseRecord.class)
                .equalTo("sid", sid)
                .findFirst();

        if (stored == null) return null;

        // Detached, so the times set below change only the returned copy and not the stored
        // record.
        CaseRecord record = realm.copyFromRealm(stored);
        String unit = record.getRepeatType();

        Integer limit = record.getClerkId();
        // Without a repeat unit or a limit, or when the stage is already at or past the requested
        // day, the copy comes back unchanged.
        if (unit == null || limit == null || record.getStage() >= originStatus) {
            return record;
        }

        // Unit "day" steps 1 day, "week" steps 7 days, and any other unit steps one month.
        int amount = 1, field = Calendar.DATE;

        if ("day".equalsIgnoreCase(unit)) {
            amount = 1;
            field = Calendar.DATE;
        } else if ("week".equalsIgnoreCase(unit)) {
            amount = 7;
            field = Calendar.DATE;
        } else {
            amount = 1;
            field = Calendar.MONTH;
        }

        // equiv counts the steps taken. Example: unit "week" with the third candidate matching
        // gives equiv 3, a filed time of updated time plus 21 days, and a closed time of hearing
        // time plus 21 days.
        int equiv = 1;

        // step through the repeat dates until the requested day or the limit is reached
        Calendar newStamp = Calendar.getInstance();
        newStamp.setTimeInMillis(record.getUpdatedTime());
        newStamp.add(field, amount);
        int n = Integer.parseInt(DateUtils.formatDate(newStamp.getTime(), "yyyyMMdd"));
        // Ends without a match once a candidate passes the limit, and the copy is then returned
        // without new times.
        while (n <= limit) {
            if (n == originStatus) {
                record.setFiledTime(newStamp.getTimeInMillis());
                Calendar endStamp =  Calendar.getInstance();
                endStamp.setTimeInMillis(stored.getHearingTime());
                endStamp.add(field, amount * equiv);
                record.setClosedTime(endStamp.getTimeInMillis());
                break;
            }
            equiv++;
            // Each candidate is counted again from the updated time, adding amount times equiv, so
            // month steps start from the original day rather than from the last candidate.
            newStamp.setTimeInMillis(stored.getUpdatedTime());
            newStamp.add(field, amount * equiv);
            n = Integer.parseInt(DateUtils.formatDate(newStamp.getTime(), "yyyyMMdd"));
        }

        return record;
    }

    /**
     * Shows the schedule name for a status through the view's error display.
     */
    public void loadStatusText(int status) {
        addSubscription(receiverRepository.getScheduleName(status)
                .compose(RxUtil.ioToMain())
                .subscribe(RxUtil.toSubscriber(new Action1<String>() {
                    @Override
                    public void call(String channel) {
                        view.showError(channel);
                    }
                })));
    }

    /**
     * Resolves the name of every receiver and shows them joined by commas.
     */
    public void joinStatusNames(RealmList<Profile> profiles) {

        // A null or empty list returns without touching the view.
        if (profiles == null || profiles.isEmpty()) return;

        // flatMap merges the names in emission order, which follows the list only when each lookup
        // emits at once. reduce then joins them, so names A, B and C give "A,B,C", and a single
        // receiver gives its name alone.
        addSubscription(Observable.from(profiles)
                .flatMap(new Func1<Profile, Observable<String>>() {
                    @Override
                    public Observable<String> call(Profile profile) {
                        return resolveRecipientName(profile.getType(), profile.getDisplayName(),
                                profile.getAge(), profile.getRank());
                    }
                })
                .reduce(new rx.functions.Func2<String, String, String>() {
                    @Override
                    public String call(String after, String before) {
                        return after + "," + before;
                    }
                })
                .compose(RxUtil.ioToMain())
                .subscribe(RxUtil.safeAction(new Action1<String>() {
                    @Override
                    public void call(String names) {
                        view.showHint(names);
                    }
                })));

    }

    /**
     * Looks up the name of one receiver; the type selects a department,
     * a name from the schedule repository or a unit.
     */
    private Observable<String> resolveRecipientName(
            int address, String channel, Integer unit, Integer rank) {
        // A separate Realm, closed when the method returns. Each Realm branch reads its string
        // before the close, and case 2 returns the repository's observable as it is.
        try (Realm realm = Realm.getDefaultInstance()) {
            Observable<String> value = null;
            // Type 1 is a TypedNote matched on corpId (rank) and id (display name), type 2 is a
            // schedule name for the age value, and type 3 is a ScoredTag looked up by rank. Other
            // types and missing rows get fixed fallback names.
            switch (address) {
                case 2:
                    value = receiverRepository.getScheduleName(unit);
                    break;
                case 1:
                    TypedNote note = realm.where(TypedNote.class)
                            .equalTo("corpId", rank)
                            .equalTo("id", channel)
                            .findFirst();
                    value = Observable.just(note == null ? "未知部门" : note.getBody());
                    break;
                case 3:
                    ScoredTag tag = realm.where(ScoredTag.class)
                            .equalTo("id", rank)
                            .findFirst();
                    value = Observable.just(tag == null ? "未知单位" : tag.getName());
                    break;
            }
            return value == null ? Observable.just("未知接收人") : value;
        }
    }

    /**
     * On success, the receive status change and the deletion of this sid's messages run in one
     * Realm.Transaction. Completion posts ConfigState version 1 with the sid, hides progress and
     * leaves the screen. An ApiException is answered by re-reading the server status through
     * setStatusLevel and returns true. Other errors return false.
     */
    public void setStatusEnabled(final String sid, final boolean enable) {
        // Progress is hidden only by the completion action below; the error handler shown here
        // does not hide it.
        view.showProgress();
        addSubscription(apiService.receiveSchedule(sid, enable)
                .compose(RxUtil.ioToMain())
                .subscribe(RxUtil.safeAction(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Assumes that a stored record for this sid exists, since the
                                // result is used without a null check.
                                CaseRecord record = realm.where(CaseRecord.class)
                                        .equalTo("sid", sid)
                                        .findFirst();
                                // enable gives receive status 1 and disable gives 0.
                                if (enable) {
                                    record.setRecvStatus(1);
                                } else {
                                    record.setRecvStatus(0);
                                }
                                realm.copyToRealm(record);
                                // The reminder follows the new status, as for saved schedules.
                                OperationWrapper wrapper = new OperationWrapper();
                                wrapper.setMessage(record);
                                EventBus.getDefault().post(wrapper);

                                RealmResults msgs = realm.where(ChatRecord2.class)
                                        .equalTo("sid", sid)
                                        .findAll();
                                msgs.deleteAllFromRealm();
                            }
                        });
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        ConfigState state = new ConfigState();
                        state.setVersion(1);
                        state.setName(sid);
                        EventBus.getDefault().post(state);

                        view.hideProgress();
                        view.goBack();
                    }
                }, new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable e) {
                        if (e instanceof ApiException) {
                            setStatusLevel(sid);
                            return true;
                        }
                        return false;
                    }
                })));
    }

    /**
     * Confirms the record on the server; status 5 removes the local record,
     * any other status marks it with receive status 1. The related messages are deleted.
     */
    public void removeOrUpdateStatus(final String sid, final int status) {
        // Uses the same progress, completion and ApiException handling as setStatusEnabled.
        view.showProgress();
        addSubscription(apiService.confirmSchedule(sid, status)
                .compose(RxUtil.ioToMain())
                .subscribe(RxUtil.safeAction(new Action1<String>() {
                            @Override
                            public void call(String result) {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // Every record with this sid is matched. Status 5 deletes
                                        // them all, while any other status updates only the first.
                                        RealmResults<CaseRecord> results = realm.where(CaseRecord.class)
                                                .equalTo("sid", sid)
                                                .findAll();
                                        if (status == 5) {
                                            results.deleteAllFromRealm();
                                        } else {
                                            CaseRecord record = results.first();
                                            record.setRecvStatus(1);
                                            realm.copyToRealm(record);
                                        }

                                        RealmResults msgs = realm.where(ChatRecord2.class)
                                                .equalTo("sid", sid)
                                                .findAll();
                                        msgs.deleteAllFromRealm();
                                    }
                                });
                            }
                        }, new Action0() {
                            @Override
                            public void call() {
                                ConfigState state = new ConfigState();
                                state.setVersion(1);
                                state.setName(sid);
                                EventBus.getDefault().post(state);

                                view.hideProgress();
                                view.goBack();
                            }
                },
                                new Func1<Throwable, Boolean>() {
                                    @Override
                                    public Boolean call(Throwable e) {
                                        if (e instanceof ApiException) {
                                            setStatusLevel(sid);
                                            return true;
                                        }
                                        return false;
                                    }
                                })));
    }

    /**
     * Stores the server's status for sid as the record's receive status. A status of at most 1 also deletes
     * the sid's messages and posts the same ConfigState as a successful change, from inside the
     * transaction. A higher status keeps the messages and only shows a toast.
     */
    public void setStatusLevel(final String sid) {
        addSubscription(apiService.getScheduleStatus(sid)
                .compose(RxUtil.ioToMain())
                .subscribe(RxUtil.safeAction(new Action1<Integer>() {
                    @Override
                    public void call(final Integer status) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                CaseRecord record = realm.where(CaseRecord.class)
                                        .equalTo("sid", sid)
                                        .findFirst();
                                // A missing record is skipped, but the messages are still cleared
                                // and the event posted when the status allows it.
                                if (record != null) {
                                    record.setRecvStatus(status);
                                    realm.copyToRealm(record);
                                }

                                // Example: status 0 or 1 clears the messages and posts
                                // ConfigState; status 2 keeps them and only shows the toast.
                                if (status <= 1) {
                                    RealmResults msgs = realm.where(ChatRecord2.class)
                                            .equalTo("sid", sid)
                                            .findAll();
                                    msgs.deleteAllFromRealm();

                                    ConfigState state = new ConfigState();
                                    state.setVersion(1);
                                    state.setName(sid);
                                    EventBus.getDefault().post(state);
                                } else {
                                    ToastUtils.showLongToast(R.string.prompt_status_change);
                                }
                            }
                        });
                    }
                })));
    }

    /**
     * Deletes the schedule on the server and, once a result arrives, posts a FlagHolder with
     * enabled true and leaves the screen. This presenter's own onModifyEvent ignores that flag.
     */
    public void finishStatusChange(String sid) {
        addSubscription(apiService.deleteSchedule(sid)
                .compose(RxUtil.ioToMain())
                .subscribe(RxUtil.safeAction(new Action1<Long>() {
                    @Override
                    public void call(Long result) {
                        FlagHolder holder = new FlagHolder();
                        holder.setEnabled(true);
                        EventBus.getDefault().post(holder);
                        view.goBack();
                    }
                })));
    }

    /**
     * Only a FlagHolder with enabled false shows progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyEvent(FlagHolder holder) {
        if (!holder.isEnabled()) {
            view.showProgress();
        }
    }
}
