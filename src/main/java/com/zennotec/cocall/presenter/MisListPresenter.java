/*
 * Shows the message list for one mis id by combining a Realm cache with server syncs. openMis
 * stores the id, clears its notification and renders the newest cached page, then syncs from the
 * last stored timestamp. A successful sync saves the batch, advances the timestamp, marks the
 * thread read on the server and re-renders from Realm. loadMoreMessages pages older entries, using
 * cached rows below the oldest shown id and topping up from the server to 20. attachView must run
 * first, because it opens the Realm and registers for the EventBus pushes that trigger a resync.
 */
package com.zennotec.cocall.presenter;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.chat.CaseInfo;
import com.zennotec.cocall.model.dto.OperationMessage;
import com.zennotec.cocall.model.dto.TypeCode;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.http.message.MessageDetail;
import com.zennotec.cocall.model.http.message.MessageSyncResult;
import com.zennotec.cocall.mvp.contract.Notification2;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.NotificationHelper;
import com.zennotec.cocall.util.RxUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MisListPresenter extends BasePresenter<Notification2.NotificationView> implements Notification2.NotificationPresenter {
    private ApiClient apiService;
    private ContactRepository localStore;

    /**
     * Opened in attachView and closed in detachView; every query in this class assumes it is open.
     */
    private Realm realm;
    /**
     * The list handed to the view by getMessages: queryLocalMessages replaces its contents newest
     * first, and loadMoreMessages appends to it.
     */
    private List<CaseInfo> messages = new ArrayList<>();
    /**
     * Keeps loadMoreMessages from starting overlapping pages. It is set before the query and
     * cleared by the completion action given to the subscriber, or at once when there is no anchor
     * id.
     */
    private volatile boolean loading = false;

    private String misId;
    /**
     * Becomes false once a loaded page has fewer than 20 items, after which loadMoreMessages does
     * nothing; nothing in this class sets it back to true.
     */
    private Boolean hasMore = true;

    public MisListPresenter(ApiClient apiService, ContactRepository localStore) {
        this.apiService = apiService;
        this.localStore = localStore;
    }

    /**
     * Cached rows are rendered first so they appear at once. The sync that follows re-queries
     * Realm itself after it saves new data.
     */
    public void openMis(String misId) {
        this.misId = misId;

        // Clears any posted notification tagged for this mis id.
        NotificationHelper.clearNotification(NotificationHelper.misTag(misId));

        queryLocalMessages();
        loadLatestMessages();
    }

    /**
     * Resumes from the timestamp that the last applied sync stored for this mis id.
     */
    public void loadLatestMessages() {
        Long ts = AppPrefs.getTsMismsg(misId);
        fetchMessages(ts);
    }

    /**
     * Requests messages for the mis id from ts with a limit of 20. Only a result whose ts is above
     * 0 is applied; otherwise nothing is saved and the list is not re-rendered. The Action0 passed
     * to finishingSubscriber sets the view's notified flag to false.
     */
    public void fetchMessages(Long ts) {
        addSubscription(apiService.getMisMessages(misId, ts, 20).compose(RxUtil.applySchedulers())
                .subscribe(RxUtil.finishingSubscriber(new rx.functions.Action1<MessageSyncResult>() {
                    @Override
                    public void call(MessageSyncResult messageSyncResult) {
                        onSyncResult(messageSyncResult);
                    }

                    public void onSyncResult(MessageSyncResult result) {
                        long ts = result.getTs();
                        if (ts > 0) {
                            List<MessageDetail> details = result.getMsgs();
                            // A batch of 20 or more deletes every cached CaseInfo for this mis id
                            // before saving, so the cache restarts from this batch. A smaller or
                            // null batch is saved on top of the existing rows.
                            if (details != null && details.size() >= 20) {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        realm.where(CaseInfo.class).equalTo("misId", misId).findAll().deleteAllFromRealm();
                                    }
                                });
                            }

                            localStore.saveMessageStatus(misId, result);
                            // Stored only after saving, so the next loadLatestMessages call
                            // resumes from this batch; for example, a returned ts of 1500 makes
                            // the next request start at 1500.
                            AppPrefs.setTsMismsg(misId, ts);

                            // Marks the thread read on the server without adding the call to the
                            // presenter's subscriptions. When the call emits, a TypeCode event is
                            // posted on the EventBus.
                            apiService.readAllMisMessages(misId)
                                    .compose(RxUtil.applySchedulers())
                                    .subscribe(RxUtil.silentSubscriber(new rx.functions.Action1<String>() {
                                        @Override
                                        public void call(String s) {
                                            onMarkedRead(s);
                                        }

                                        public void onMarkedRead(String s) {
                                            EventBus.getDefault().post(TypeCode.create());
                                        }
                                    }));

                            // Re-renders from Realm so the view shows what was just saved.
                            queryLocalMessages();
                        }
                    }
                }, new rx.functions.Action0() {
                    @Override
                    public void call() {
                        view.setNotified(false);
                    }
                })));
    }

    /**
     * Renders the newest page from the cache. The query, sorted by msgId descending, is filtered
     * until loaded, and first() takes a single snapshot. At most 20 detached copies then replace
     * the contents of messages. A null or empty result still clears the list and refreshes the
     * view.
     */
    public void queryLocalMessages() {
        addSubscription(realm.where(CaseInfo.class).equalTo("misId", misId)
                .findAllSorted("msgId", Sort.DESCENDING)
                .asObservable()
                .filter(new rx.functions.Func1<RealmResults<CaseInfo>, Boolean>() {
                    @Override
                    public Boolean call(RealmResults<CaseInfo> caseInfos) {
                        return isLoaded(caseInfos);
                    }

                    public Boolean isLoaded(RealmResults<CaseInfo> results) {
                        if (results.isLoaded()) {
                            return true;
                        }
                        return false;
                    }
                }).first()
                .subscribe(RxUtil.subscriber(new rx.functions.Action1<RealmResults<CaseInfo>>() {
                    @Override
                    public void call(RealmResults<CaseInfo> caseInfos) {
                        onResults(caseInfos);
                    }

                    public void onResults(RealmResults<CaseInfo> caseInfos) {
                        messages.clear();
                        if (caseInfos != null) {
                            // Caps the page at 20. With 35 cached rows only indices 0 to 19, the
                            // 20 highest msgIds, are copied; with 7 rows, all 7 are copied.
                            if (caseInfos.size() >= 20) {
                                for (int i = 0; i < 20; i++) {
                                    CaseInfo detail = caseInfos.get(i);
                                    // Detached copies stay valid after the Realm closes or the
                                    // stored rows change.
                                    messages.add(realm.copyFromRealm(detail));
                                }
                            } else {
                                for (CaseInfo detail : caseInfos) {
                                    messages.add(realm.copyFromRealm(detail));
                                }
                            }
                        }

                        view.showLoading();
                    }
                })));
    }

    /**
     * Loads the next older page, but only while hasMore is true and no page is in flight.
     */
    public void loadMoreMessages() {
        if (hasMore && !loading) {
            loading = true;

            Long lastId;
            if (messages.isEmpty()) {
                lastId = null;
            } else {
                // The last item in messages supplies the anchor, and the query below takes only
                // msgIds strictly less than it; an empty list gives no anchor and no query.
                lastId = messages.get(messages.size() - 1).getMsgId();
            }

            if (lastId != null) {
                final Long lid = lastId;
                // Realm instances are confined to the thread that opened them, so the query is
                // subscribed on the main thread. Only the server fetch inside buildPage moves to
                // the io scheduler, and the result is observed back on the main thread.
                addSubscription(realm.where(CaseInfo.class).equalTo("misId", misId)
                        .lessThan("msgId", lastId.longValue())
                        .findAllSorted("msgId", Sort.DESCENDING)
                        .asObservable()
                        .filter(new rx.functions.Func1<RealmResults<CaseInfo>, Boolean>() {
                            @Override
                            public Boolean call(RealmResults<CaseInfo> caseInfos) {
                                return isLoaded(caseInfos);
                            }

                            public Boolean isLoaded(RealmResults<CaseInfo> results) {
                                if (results.isLoaded()) {
                                    return true;
                                }
                                return false;
                            }
                        }).first()
                        .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .flatMap(new rx.functions.Func1<RealmResults<CaseInfo>, rx.Observable<List<CaseInfo>>>() {
                            @Override
                            public rx.Observable<List<CaseInfo>> call(RealmResults<CaseInfo> caseInfos) {
                                return buildPage(caseInfos);
                            }

                            // Builds one page from the cached rows below the anchor. expect is the
                            // shortfall: with 12 cached rows expect is 8, so the 12 copies are
                            // emitted and the server is asked for 8 more. With 20 or more rows,
                            // expect is 0 or negative and only the first 20 copies are used.
                            public rx.Observable<List<CaseInfo>> buildPage(RealmResults<CaseInfo> details) {
                                int index = 0;
                                int size = details.size();
                                int expect = 20 - size;
                                rx.Observable<List<CaseInfo>> page;
                                if (expect > 0) {
                                    // Not enough cached messages: fetch the rest from the server
                                    List<CaseInfo> cached = new ArrayList<>();
                                    if (size > 20) {
                                        size = 20;
                                    }
                                    for (; index < size; index++) {
                                        CaseInfo detail = details.get(index);
                                        cached.add(realm.copyFromRealm(detail));
                                    }

                                    // With nothing cached below the anchor, the server request
                                    // starts from the anchor id itself; otherwise it starts from
                                    // the oldest cached id, so cached ids 90 down to 79 give
                                    // fromId 79.
                                    Long fromId = cached.isEmpty() ? lid
                                            : cached.get(cached.size() - 1).getMsgId();

                                    // The cached list is emitted first, then the server list, and
                                    // reduce joins both into a single emission so the subscriber
                                    // appends one combined page.
                                    page = rx.Observable.<List<CaseInfo>>just(cached)
                                            .concatWith(apiService.fetchMoreMisMessages(misId, fromId, expect)
                                                    .map(new rx.functions.Func1<List<MessageDetail>, List<CaseInfo>>() {
                                                        @Override
                                                        public List<CaseInfo> call(List<MessageDetail> messageDetails) {
                                                            return toCaseInfos(messageDetails);
                                                        }

                                                        public List<CaseInfo> toCaseInfos(List<MessageDetail> details) {
                                                            if (details != null && !details.isEmpty()) {
                                                                // Server rows are saved through the store, and the
                                                                // list it returns is what joins the page; a null or
                                                                // empty response adds an empty list.
                                                                return localStore.saveMessages(misId, details);
                                                            }

                                                            return Collections.emptyList();
                                                        }
                                                    }).subscribeOn(rx.schedulers.Schedulers.io()))
                                                    .reduce(new rx.functions.Func2<List<CaseInfo>, List<CaseInfo>, List<CaseInfo>>() {
                                                        @Override
                                                        public List<CaseInfo> call(List<CaseInfo> details, List<CaseInfo> details2) {
                                                            List<CaseInfo> pages = new ArrayList<>();
                                                            pages.addAll(details);
                                                            pages.addAll(details2);
                                                            return pages;
                                                        }
                                                    });
                                } else {
                                    List<CaseInfo> cached = new ArrayList<>();
                                    if (size > 20) {
                                        size = 20;
                                    }
                                    for (; index < size; index++) {
                                        CaseInfo detail = details.get(index);
                                        cached.add(realm.copyFromRealm(detail));
                                    }
                                    page = rx.Observable.<List<CaseInfo>>just(cached);
                                }
                                return page;
                            }
                        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(RxUtil.finishingSubscriber(new rx.functions.Action1<List<CaseInfo>>() {
                            @Override
                            public void call(List<CaseInfo> caseInfos) {
                                appendMessages(caseInfos);
                            }

                            // A page under 20 items marks the end, so later calls stop; for
                            // example, 12 cached rows plus 5 from the server give 17 and set
                            // hasMore to false. An empty page changes nothing, hasMore included.
                            public void appendMessages(List<CaseInfo> caseDetails) {
                                if (caseDetails != null && !caseDetails.isEmpty()) {
                                    int size = caseDetails.size();
                                    if (size < 20) {
                                        hasMore = false;
                                    }

                                    messages.addAll(caseDetails);
                                    view.showLoading();
                                }
                            }
                        }, new rx.functions.Action0() {
                            @Override
                            public void call() {
                                // Runs at completion so the next loadMoreMessages call can go
                                // ahead.
                                loading = false;
                            }
                        })));
            } else {
                // With no anchor id the flag set above is released at once, and nothing is
                // requested.
                loading = false;
            }
        }
    }

    /**
     * Returns the internal list itself, not a copy, so the view sees each later clear and append.
     */
    public List<CaseInfo> getMessages() {
        return messages;
    }

    @Override
    public void attachView(Notification2.NotificationView view) {
        super.attachView(view);

        // The Realm is opened before registering, so an event delivered right after registration
        // finds it open.
        realm = Realm.getDefaultInstance();
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();

        // Unregisters before closing the Realm so no event handler runs against a closed instance.
        EventBus.getDefault().unregister(this);
        realm.close();
    }

    /**
     * Priority 10 delivers the event here before lower-priority main-thread subscribers, so
     * setMuted marks it before they see it. Only type "mis" with operation "n" is handled. The
     * part of the key before the first underscore is compared to the open id; for example, key
     * "42_7" matches mis id "42".
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void onNotifyEvent(OperationMessage operationMessage) {
        String type = operationMessage.getType();
        switch (type) {
            case "mis":
                String operation = operationMessage.getOperation();
                if ("n".equals(operation)) {
                    String key = operationMessage.getKey();
                    String[] array = key.split("_");
                    String misId = array[0];
                    if (this.misId.equals(misId)) {
                        loadLatestMessages();

                        operationMessage.setMuted(true);
                    }
                }
                break;
        }
    }
}
