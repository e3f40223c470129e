/*
 * Backs a schedule calendar screen. getMonthSchedules reads CaseRecord rows from Realm, expands
 * repeating rows into one copy per occurrence, sorts them by start time and groups them by start
 * date. loadSchedules, prefetchMonth and the EventBus handlers fetch or sync data through
 * ScheduleSync and ApiClient, then ask the view to reload. Realm is open only between attachView
 * and detachView, and scheduleRepository must be field-injected before use.
 */
package com.zennotec.cocall.presenter;

import static com.zennotec.cocall.util.DateUtils.formatDate;
import static com.zennotec.cocall.util.RxUtil.ioToMain;
import static com.zennotec.cocall.util.RxUtil.subscriber;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.chat.CaseRecord;
import com.zennotec.cocall.model.chat.ChatRecord2;
import com.zennotec.cocall.model.dto.ConfigState;
import com.zennotec.cocall.model.dto.FlagHolder;
import com.zennotec.cocall.model.dto.IndexFlag;
import com.zennotec.cocall.model.dto.OperationMessage;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.http.message.Schedule;
import com.zennotec.cocall.model.repository.ScheduleSync;
import com.zennotec.cocall.mvp.contract.Switch.SwitchPresenter;
import com.zennotec.cocall.mvp.contract.Switch.SwitchView;
import com.zennotec.cocall.util.AppPrefs;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class SchedulePresenter extends BasePresenter<SwitchView> implements SwitchPresenter {
    @Inject ScheduleSync scheduleRepository;
    private ApiClient apiService;
    private ContactRepository localStore;
    private Realm realm;

    public SchedulePresenter(ApiClient apiService, ContactRepository localStore) {
        this.apiService = apiService;
        this.localStore = localStore;
    }

    /**
     * minDate and maxDate are yyyyMMdd integers, compared numerically against the stored yyyyMMdd
     * fields.
     */
    public Map<String, List<CaseRecord>> getMonthSchedules(int minDate, int maxDate) {
        // Matches rows that start inside the range, or that started earlier and repeat until
        // minDate or later. Rows with status 0 are dropped, and only recvStatus 1 or 3 is kept.
        RealmResults<CaseRecord> realmResults = realm.where(CaseRecord.class).beginGroup()
            .between("startDateYmd", minDate, maxDate).or()
            .beginGroup().lessThan("startDateYmd", minDate).greaterThanOrEqualTo("repeatEndDateYmd", minDate).endGroup()
            .endGroup()
            .notEqualTo("status", Integer.valueOf(0))
            .in("recvStatus", new Integer[]{ Integer.valueOf(1), Integer.valueOf(3)})
            .findAllSorted("startTime", Sort.ASCENDING);
        List<CaseRecord> jobList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();

        int num, flag;
        for (int i = 0; i < realmResults.size(); i ++) {
            CaseRecord job = (CaseRecord) realm.copyFromRealm(realmResults.get(i));
            // Rows that started before minDate are not listed themselves but still feed the repeat
            // expansion below.
            if (job.getStartDateYmd() >= minDate){
                jobList.add(job);//原生会议

            }
            String repeat = job.getRepeatType();
            Integer repeatEndYmd = job.getRepeatEndDateYmd();
            // Without a repeat type or repeat end there are no repeats.
            if (repeat == null || repeatEndYmd == null) continue;
            // "day" steps one day and "week" steps seven days; any other non-null type steps one
            // month.
            if ("day".equalsIgnoreCase(repeat)) {
                num = 1;
                flag = Calendar.DAY_OF_MONTH;

            } else if ("week".equalsIgnoreCase(repeat)) {
                num = 7;
                flag = Calendar.DAY_OF_MONTH;

            } else {//每月
                num = 1;
                flag = Calendar.MONTH;
            }
            int index = 1;
            // Each occurrence is computed from the original start plus num*index units, not by
            // adding to the previous occurrence. For example, a monthly row on the 31st yields +1
            // and +2 months from the same base, so a short month does not shift later ones.
            calendar.setTimeInMillis(job.getStartTime());
            calendar.add(flag, num);//设置参数
            int start = Integer.parseInt(formatDate(calendar.getTime(), "yyyyMMdd"));

            //重复会议备份到集合中
            while (start <= repeatEndYmd) {
                // Each occurrence is a new detached copy of the same row; only its start and end
                // times are shifted, and the end uses the same num*index offset.
                CaseRecord record = (CaseRecord) realm.copyFromRealm(realmResults.get(i));
                record.setStartTime(calendar.getTimeInMillis());
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTimeInMillis(job.getEndTime());//结束时间变化
                endCalendar.add(flag, num * index);
                record.setEndTime(endCalendar.getTimeInMillis());
                jobList.add(record);

                index ++;
                calendar.setTimeInMillis(job.getStartTime());//用原始数据
                calendar.add(flag, num * index);//递增
                start = Integer.parseInt(formatDate(calendar.getTime(), "yyyyMMdd"));

            }

        }
        // Sorts ascending by start time; a null record sorts before a non-null one, and two nulls
        // compare equal.
        Collections.sort(jobList, new Comparator<CaseRecord>() {
            @Override
            public int compare(CaseRecord s1, CaseRecord s2) {
                return compareStartTime(s1, s2);
            }

            public int compareStartTime(CaseRecord job1, CaseRecord job2) {
                int compartor = 0;
                if (job1 != null && job2 != null) {
                    long start1 = job1.getStartTime();
                    long start2 = job2.getStartTime();
                    if (start1 == start2) compartor = 0;
                    else compartor = start1 > start2 ? 1 : -1;

                } else if (job1 != job2) {
                    compartor = job1 != null ? 1 : -1;
                }

                return compartor;
            }
        });
        // LinkedHashMap keeps the keys in the order in which each start date first appears in the
        // sorted list.
        Map<String, List<CaseRecord>> schedules = new LinkedHashMap<>();
        for (CaseRecord job : jobList) {
            String key = String.valueOf(job.getStartDateYmd());
            List<CaseRecord> list = schedules.get(key);
            if (list == null) {
                list = new ArrayList<>();
                schedules.put(key, list);
            }
            list.add(job);

        }

        return schedules;
    }

    /**
     * showEmpty is called before the sync and hideEmpty from the Action0 callback. On a true
     * result it refreshes the reminder switch and posts a FlagHolder with enabled false, which
     * onCreateOrEditEvent ignores.
     */
    public void loadSchedules() {
        view.showEmpty();
        addSubscription(scheduleRepository.syncSchedules()
            .subscribe(subscriber(new Action1<Boolean>() {
                @Override
                public void call(Boolean sync) {
                    if (sync) {
                        refreshReminderState();

                        // 关闭切换开关
                        FlagHolder trans = new FlagHolder();
                        trans.setEnabled(false);
                        EventBus.getDefault().post(trans);

                        view.showLoading();
                    }
                }
            }, new Action0() {
                @Override
                public void call() {
                    view.hideEmpty();
                }
            })));

    }

    //按月：预加载数据
    public void prefetchMonth(int year, int month) {
        // Months are compared as year*100 + month with a 1-based month, so requests for months
        // after the current one return without fetching.
        Calendar calendar = Calendar.getInstance();
        int now = calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH) + 1;
        if (year * 100 + month > now) return;

        Observable<Boolean> subs = fetchMonth(year, month);
        // fetchMonth for the requested month has already been called, so changing year here
        // affects only the previous month: month 1 gives prev 12 of year - 1.
        if (month - 1 <= 0) year--;
        int prev = month - 1 <= 0 ? 12 : month - 1;
        Observable<Boolean> prevSubs = fetchMonth(year, prev);
        // Either observable is null when its month is already loaded. The requested month runs
        // first, the previous month is concatenated after it, and nothing is subscribed when both
        // are null.
        if (subs == null) {
            subs = prevSubs;
        } else if (prevSubs != null) {
            subs = subs.concatWith(prevSubs);
        }

        if (subs != null) {
            addSubscription(subs.subscribe(subscriber(new Action1<Boolean>() {
                @Override
                public void call(Boolean app) {
                    if (app) {
                        view.showLoading();
                    }
                }
            })));

        }

    }

    /**
     * Returns null when the key, such as year*100 + 3 for March, is already marked in AppPrefs.
     * Otherwise any response marks it, even an empty one, so an empty month is not fetched again.
     * The map runs after ioToMain, so saving happens on the main thread.
     */
    private Observable<Boolean> fetchMonth(int year, int month) {
        final String key = String.valueOf(year * 100 + month);
        if (AppPrefs.isLoaded(key)) return null;

        return apiService.getSchedulesByMonth(year, month)
                .compose(ioToMain())
                .map(new Func1<List<Schedule>, Boolean>() {
                    @Override
                    public Boolean call(List<Schedule> list) {
                        final boolean hasData = (list != null && list.size() > 0);
                        if (hasData) {
                            localStore.saveSchedules(list);
                        }

                        AppPrefs.setLoaded(key);

                        return hasData;
                    }
                });

    }

    /**
     * The switch is on when at least one ChatRecord2 row exists; the same boolean is posted in an
     * IndexFlag with 2.
     */
    public void refreshReminderState() {
        long count = realm.where(ChatRecord2.class).count();
        view.setSwitchState(count > 0);
        EventBus.getDefault().post(new IndexFlag(2, count > 0));
    }

    @Override
    public void attachView(SwitchView switchView) {
        super.attachView(switchView);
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
        // Only version 2 applies to this screen.
        if (state.getVersion() == 2) {
            refreshReminderState();
            view.showLoading();
        }

    }

    //更新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateOrEditEvent(FlagHolder flagHolder) {
        // Only enabled flags trigger a refresh, so the disabled FlagHolder posted by loadSchedules
        // does not.
        if (flagHolder.isEnabled()) {
            view.refresh();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 5)
    public void onNotifyEvent(OperationMessage msg) {
        // Returns early for messages already flagged by a higher-priority subscriber such as
        // ReminderListPresenter, for types other than "s", and while the switch is on.
        if(msg.isMuted()||msg.isPinned()) return;
        if (!"s".equals(msg.getType())) return;
        if (view.isSwitchOn()) return;

        Observable<Boolean> observable = ("r".equals(msg.getOperation()))
                ? scheduleRepository.updateNoticeCount(msg.getKey())
                : scheduleRepository.syncSchedules();

        addSubscription(observable
                .subscribe(subscriber(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean sync) {
                                if (sync) {
                                    refreshReminderState();
                                    view.showLoading();
                                }
                            }
                        })));
        // Pins the message so later subscribers that check the flag treat it as handled.
        msg.setPinned(true);
    }

}
