/*
 * Shows one conversation, picked by targetId and chatType (1 for a single user, 3 for a group), as
 * an in-memory list of ChatRecord built from TaskRecord rows in Realm. open loads the newest local
 * page and then syncs newer rows from the server; loadMoreRecords pages backwards, first locally
 * and then remotely; syncRecords appends new rows or reloads everything. Outgoing messages are
 * built as TaskRecord objects and posted on the EventBus as ModelWrapper, and their status and
 * upload-progress events come back keyed by tmpId. attachView must run before open or any query,
 * because it opens the Realm instance the queries use. detachView closes that instance and
 * unregisters from the EventBus.
 */
package com.zennotec.cocall.presenter;

import android.net.Uri;
import android.os.Environment;
import android.util.Pair;
import android.webkit.MimeTypeMap;

import com.orhanobut.logger.Logger;
import com.zennotec.android.commons.io.CloseUtils;
import com.zennotec.android.commons.io.StorageUtils;
import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.exception.ServiceException;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.chat.ContactCard;
import com.zennotec.cocall.model.chat.ItemGroup;
import com.zennotec.cocall.model.chat.SessionRecord;
import com.zennotec.cocall.model.chat.TaskRecord;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.model.chat.UserSettings;
import com.zennotec.cocall.model.dto.BaseInfo;
import com.zennotec.cocall.model.dto.ChatMessage;
import com.zennotec.cocall.model.dto.DescribedItem;
import com.zennotec.cocall.model.dto.ModelWrapper;
import com.zennotec.cocall.model.dto.NamedCount;
import com.zennotec.cocall.model.event.ChatTarget;
import com.zennotec.cocall.model.event.MessageEvent;
import com.zennotec.cocall.model.event.StatusEvent;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.http.message.MessageEnvelope;
import com.zennotec.cocall.model.pojo.ChatRecord;
import com.zennotec.cocall.model.pojo.MsgRichEl;
import com.zennotec.cocall.model.repository.FileTransferManager;
import com.zennotec.cocall.model.repository.GroupRepository;
import com.zennotec.cocall.model.repository.ScheduleRepository;
import com.zennotec.cocall.mvp.contract.Camera;
import com.zennotec.cocall.util.AndroidUtils;
import com.zennotec.cocall.util.AppConstants;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.DateUtils;
import com.zennotec.cocall.util.FileUtils;
import com.zennotec.cocall.util.MessageFormatter;
import com.zennotec.cocall.util.NotificationHelper;
import com.zennotec.cocall.util.RxUtil;
import com.zennotec.cocall.util.StringUtils;
import com.zennotec.cocall.util.ToastUtils;
import com.zennotec.cocall.util.UnitConverter;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.RealmList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 聊天界面模型
 */
public class ChatPresenter2 extends BasePresenter<Camera.CameraView> implements Camera.CameraPresenter {
    /**
     * Turns server envelopes into stored TaskRecord rows (saveFileMessages), deletes rows on a
     * full reload (clearMessages) and looks up sender profiles.
     */
    private ContactRepository messageMapper;

    /**
     * Remote source for newer and older pages, read marks and voice file downloads.
     */
    private ApiClient chatApi;

    /**
     * Gives sender profiles to buildRecord and the single-chat title to loadTitle.
     */
    ScheduleRepository userRepository;
    /**
     * Gives group data and the fallback group name to loadTitle.
     */
    GroupRepository groupRepository;

    /**
     * Gets the file of a forwarded file message (subType 3) and any resent message with msgType 3.
     */
    FileTransferManager fileUploader;

    // 聊天对象编码或群编码
    private String targetId;
    // 聊天对象类型(用户或群)
    private int chatType;

    /**
     * Opened in attachView and closed in detachView. All queries except the min-id lookup in
     * loadMoreRecords use this instance, so they must run on the thread that opened it.
     */
    private Realm realm;

    /**
     * Set by open and handled once, after the first sync finishes, then set back to null.
     */
    private ChatRecord forwardRecord = null;

    /**
     * Ordered oldest first. loadMoreRecords inserts at index 0, syncRecords and onMsgStatusEvent
     * append at the end, and loadRecords replaces the whole content.
     */
    private List<ChatRecord> records = new ArrayList<>();
    /**
     * Gate for loadMoreRecords. It is set when a page comes back full (20 or more) and cleared
     * when a page comes back short.
     */
    private volatile boolean hasMoreRecords = false;
    /**
     * Stops a second loadMoreRecords from starting while one is in flight. It is cleared by the
     * Action0 given with that call's subscriber.
     */
    private volatile boolean loadingMore = false;

    /**
     * Sender id to profile. Placeholder profiles are cached too, so a sender that is unknown
     * locally is fetched from the repository once while its entry stays cached.
     */
    private Map<Integer, UserProfile> userCache = new HashMap<>();

    /**
     * Links the tmpId of each built record to the ChatRecord on screen, so status and
     * upload-progress events can update it in place. It is emptied together with records on a full
     * reload.
     */
    private Map<String, ChatRecord> recordsByTmpId = new HashMap<>();

    public ChatPresenter2(ApiClient chatApi, ContactRepository messageMapper) {
        this.chatApi = chatApi;
        this.messageMapper = messageMapper;
    }

    /**
     * Needs attachView first, since loadRecords queries realm. Passing true to loadRecords makes
     * it call syncRecords(true) after the local load, whether or not any local rows were found.
     */
    public void open(String targetId, int chatType, ChatRecord forwardRecord) {
        this.targetId = targetId;
        this.chatType = chatType;
        this.forwardRecord = forwardRecord;
        // 清除对应通知
        NotificationHelper.clearNotification(NotificationHelper.buildChatTag(targetId, this.chatType));
        loadRecords(true);
    }

    /**
     * Realm's asObservable can emit before the query has finished, so the filter on isLoaded plus
     * first() takes exactly one loaded result and ends the stream.
     */
    private void loadRecords(boolean needForward) {
        addSubscription(
                realm.where(TaskRecord.class).equalTo("sid", targetId)
                .equalTo("type", chatType)
                .findAllSorted("id", Sort.DESCENDING, "ts", Sort.DESCENDING)
                .asObservable()
                .filter(new Func1<RealmResults<TaskRecord>, Boolean>() {
                    @Override
                    public Boolean call(final RealmResults<TaskRecord> records) {
                        return records.isLoaded() ? Boolean.TRUE : Boolean.FALSE;
                    }
                })
                .first()
                .subscribe(RxUtil.subscribeSafe(new Action1<RealmResults<TaskRecord>>() {
                    @Override
                    public void call(RealmResults<TaskRecord> source) {
                        // Rows come newest first (id, then ts, descending). The newest 20 are
                        // taken and added in reverse, so newRecords runs oldest to newest.
                        int totalSize = source.size();
                        if (totalSize > 0) {
                            int newSize;
                            // 取最近20条记录
                            if (totalSize < 20) {
                                newSize = totalSize;
                                hasMoreRecords = false;
                            } else {
                                newSize = 20;
                                hasMoreRecords = true;
                            }
                            List<ChatRecord> newRecords = new ArrayList<>();
                            for (int i = newSize - 1; i >= 0; i--) {
                                TaskRecord task = source.get(i);
                                newRecords.add(buildRecord(task));
                            }
                            // 取后续与最早一条id相同的消息记录
                            if (totalSize > newSize) {
                                // Index 0 is the oldest kept record because of the reversal. Older
                                // rows that share its id are pulled in too, so rows with equal ids
                                // never straddle a page boundary. Example: 25 rows, rows 19 to 21
                                // all with id 100: rows 20 and 21 are inserted at the front,
                                // giving 22 records, and row 22 stops the loop.
                                long maxTs = newRecords.get(0).getId();
                                int i = newSize;
                                while (i < totalSize) {
                                    TaskRecord task = source.get(i);
                                    if (task.getId() == maxTs) {
                                        newRecords.add(0, buildRecord(task));
                                    } else {
                                        break;
                                    }
                                    i++;
                                }
                            }
                            markTimeDividers(newRecords);
                            // The list is replaced rather than merged. Records kept from an
                            // earlier load are dropped, but recordsByTmpId is not cleared here.
                            records.clear();
                            records.addAll(newRecords);
                            view.showLoading();
                            // The position passed is the index of the newest record, the last
                            // element.
                            view.setProgress(records.size() - 1, true);
                        }
                        // syncRecords reloads through loadRecords(false) when it gets a full page,
                        // so only open passes true. This keeps sync and reload from calling each
                        // other in a loop.
                        if (needForward)
                            syncRecords(true);
                    }
                }))
        );
    }

    // 与上一个显示时间的记录相隔超过3分钟时显示时间
    private void markTimeDividers(Iterable<ChatRecord> records) {
        // The gap is measured from the last record that showed a time, not from the record just
        // before. Example: ts 0, 100000 and 200000 ms: the first shows, the second does not
        // (100000), and the third does (200000 > 180000). A gap of exactly 180000 does not count.
        Long prevTs = null;
        boolean newTs;
        for (ChatRecord record : records) {
            final long ts = record.getTs();
            if (prevTs == null) {
                prevTs = ts;
                newTs = true;
            } else {
                if (ts - prevTs > 180_000) {
                    newTs = true;
                    prevTs = ts;
                } else {
                    newTs = false;
                }
            }
            record.setShowTime(newTs);
        }
    }

    public void loadTitle() {
        Subscription titleSubscription;
        // Integer.parseInt throws NumberFormatException if a single-chat targetId is not numeric.
        // If no profile is found, the raw id is used as the title text.
        if (chatType == 1) { // 单聊
            final int id = Integer.parseInt(targetId);
            titleSubscription = userRepository.getSchedule(id)
                    .compose(RxUtil.ioToMain())
                    .subscribe(RxUtil.subscribeSafe(new Action1<UserProfile>() {
                        @Override
                        public void call(UserProfile profile) {
                            if (profile != null) {
                                view.setVisible(!profile.isEnabled());
                                view.showToast(profile.getName());
                            } else {
                                view.setVisible(true);
                                view.showToast(String.valueOf(id));
                            }
                        }
                    }));
        } else if (chatType == 3) { // 群聊
            // The repository may return null, which leads to the "未知讨论组" title further down. Chat
            // types other than 1 and 3 get no title subscription at all.
            titleSubscription = groupRepository.fetchGroupIfChanged(targetId)
                    .compose(RxUtil.ioToMain())
                    .subscribe(RxUtil.subscribeSafe(new Action1<UserSettings>() {
                        @Override
                        public void call(UserSettings result) {
                            if (result != null) {
                                // For groups, the view's visible flag is the inverse of
                                // membership. When the group has no local name, one is built
                                // from its members.
                                view.setVisible(!result.isVisible());
                                String name = result.getName();
                                if (name == null) { // 本地无名称
                                    // The nested name lookup is added to the presenter's
                                    // subscriptions, so it is released with the rest even though
                                    // the outer subscription has already delivered.
                                    addSubscription(groupRepository.buildGroupNameFromMembers(targetId)
                                            .subscribe(RxUtil.subscribeSafe(new Action1<String>() {
                                                @Override
                                                public void call(String name) {
                                                    view.showToast(name);
                                                }
                                            })));
                                } else {
                                    view.showToast(name);
                                }
                            } else {
                                view.setVisible(true);
                                view.showToast("未知讨论组");
                            }
                        }
                    }));
        } else {
            titleSubscription = null;
        }
        if (titleSubscription != null)
            addSubscription(titleSubscription);
    }

    /**
     * Returns the live list, not a copy. The presenter's later inserts, appends and clears show
     * through it.
     */
    public List<ChatRecord> getRecords() {
        return records;
    }

    /**
     * 加载更多聊天记录
     */
    public void loadMoreRecords() {
        // Both flags are volatile because they are read here and written in callbacks.
        if (!hasMoreRecords || loadingMore)
            return;
        loadingMore = true;

        // Index 0 holds the oldest record in memory, so the local query asks only for older ids.
        // With an empty list there is no bound and the query starts from the newest row.
        final Long lastId = records.isEmpty()? null : records.get(0).getId();
        // 本地最早记录
        RealmQuery<TaskRecord> tasksQuery = realm.where(TaskRecord.class)
                .equalTo("sid", targetId)
                .equalTo("type", chatType);
        if (lastId != null)
            tasksQuery.lessThan("id", lastId.longValue());
        addSubscription(
                tasksQuery
                .findAllSorted("id", Sort.DESCENDING, "ts", Sort.DESCENDING)
                .asObservable()
                .filter(new Func1<RealmResults<TaskRecord>, Boolean>() {
                    @Override
                    public Boolean call(final RealmResults<TaskRecord> records) {
                        return records.isLoaded() ? Boolean.TRUE : Boolean.FALSE;
                    }
                })
                .first()
                .flatMap(new Func1<RealmResults<TaskRecord>, Observable<List<ChatRecord>>>() {
                    @Override
                    public Observable<List<ChatRecord>> call(RealmResults<TaskRecord> source) {
                        Logger.d("loadMoreRecord");
                        // 取上一页消息
                        final int totalSize = source.size();
                        List<ChatRecord> newRecords = new ArrayList<>();
                        int newSize;
                        // Same page slicing as loadRecords: up to 20 rows taken newest first and
                        // reversed, then widened by older rows that share the oldest record's id.
                        if (totalSize > 20)
                            newSize = 20;
                        else
                            newSize = totalSize;
                        for (int i = newSize - 1; i >= 0; i--) {
                            TaskRecord task = source.get(i);
                            newRecords.add(buildRecord(task));
                        }
                        if (totalSize > newSize) {
                            // 取后续与最早一条id相同的消息记录
                            long prevTs = newRecords.get(0).getId();
                            int i = newSize;
                            while (i < totalSize) {
                                TaskRecord task = source.get(i);
                                if (task.getId() == prevTs)
                                    newRecords.add(0, buildRecord(task));
                                else
                                    break;
                                i++;
                            }
                        }
                        // 远程获取(可能为空)
                        final int moreSize = 20 - newRecords.size();
                        Observable<List<ChatRecord>> cacheObs = Observable.just(newRecords);
                        if (moreSize > 0) {
                            // This lookup opens its own default Realm instance and closes it in
                            // finally, instead of using the presenter's realm field.
                            Realm realm = Realm.getDefaultInstance();
                            final Long realLastId;
                            try {
                                // Only rows with a null tmpId are counted. This gives the smallest
                                // id known to come from the server, which is the cursor for the
                                // remote request. It may differ from the lastId used for the local
                                // query.
                                Number value = realm.where(TaskRecord.class)
                                        .equalTo("sid", targetId)
                                        .equalTo("type", chatType)
                                        .isNull("tmpId")
                                        .min("id");
                                realLastId = value == null ? null : value.longValue();
                            } finally {
                                realm.close();
                            }
                            final Observable<List<ChatRecord>> result = cacheObs
                                    .concatWith(
                                    chatApi.getMoreRecords(targetId, chatType, realLastId, 20)
                                    .map(new Func1<List<MessageEnvelope>, List<ChatRecord>>() {
                                        @SuppressWarnings("ConstantConditions")
                                        @Override
                                        public List<ChatRecord> call(List<MessageEnvelope> paramMsgs) {
                                            List<ChatRecord> moreRecords;
                                            if (paramMsgs != null && !paramMsgs.isEmpty()) {
                                                // Server rows are stored first and then turned into
                                                // records in reverse index order, the same as the
                                                // local pages.
                                                List<TaskRecord> tasks =
                                                        messageMapper.saveFileMessages(targetId, chatType, paramMsgs);
                                                moreRecords = new ArrayList<>();
                                                for (int i = tasks.size() - 1; i >= 0; i--) {
                                                    TaskRecord task = tasks.get(i);
                                                    moreRecords.add(buildRecord(task));
                                                }
                                            } else {
                                                moreRecords = Collections.emptyList();
                                            }
                                            return moreRecords;
                                        }
                                    })
                                    .subscribeOn(Schedulers.io())
                            )
                                    .reduce(new Func2<List<ChatRecord>, List<ChatRecord>, List<ChatRecord>>() {
                                        // reduce gets the local list first (t1) and the remote
                                        // list second (t2). Putting t2 first places the older
                                        // server records ahead of the local ones, so the result
                                        // stays oldest first.
                                        @Override
                                        public List<ChatRecord> call(List<ChatRecord> t1, List<ChatRecord> t2) {
                                            List<ChatRecord> merged = new ArrayList<>();
                                            merged.addAll(t2);
                                            merged.addAll(t1);
                                            return merged;
                                        }
                                    });
                            return result;
                        } else {
                            return cacheObs;
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxUtil.subscribeSafe(new Action1<List<ChatRecord>>() {
                                            // The local query and slicing are subscribed on the
                                            // main thread, the thread of the presenter's Realm
                                            // that the query comes from. Only the remote fetch and
                                            // its save run on io.
                                            @Override
                                            public void call(List<ChatRecord> newRecords) {
                                                appendRecords(newRecords);
                                            }

                                            void appendRecords(List<ChatRecord> newRecords) {
                                                // A short merged page ends paging. Example: 12 local
                                                // plus 5 remote is 17, so hasMoreRecords becomes
                                                // false.
                                                if (newRecords.size() < 20) {
                                                    hasMoreRecords = false;
                                                }
                                                if (!newRecords.isEmpty()) {
                                                    final int oldSize = records.size();
                                                    final int newSize = newRecords.size();
                                                    // Time flags are worked out for the new page alone,
                                                    // so its first record always shows a time and the
                                                    // records already shown keep their flags.
                                                    markTimeDividers(newRecords);
                                                    // 合并消息记录并刷新界面
                                                    records.addAll(0, newRecords);
                                                    view.showLoading();
                                                    // Example: 30 existing and 20 new gives position 25.
                                                    // 3 existing and 20 new gives 23.
                                                    if (oldSize > 5) {
                                                        view.setProgress(5 + newSize, false);
                                                    } else {
                                                        view.setProgress(oldSize + newSize, false);
                                                    }
                                                }
                                            }
                                        }, new Action0() {
                                            @Override
                                            public void call() {
                                                loadingMore = false;
                                            }
                                        })

                )
        );
    }

    /**
     * view.setEnabled(true) here is paired with setEnabled(false) in the Action0 at the end of
     * this call. lastId is the highest server-confirmed id, or null when there is none, in which
     * case no lower bound is sent.
     */
    public void syncRecords(final boolean refresh) {
        view.setEnabled(true);
        final Long lastId = getLastRecordId();
        // 向服务器获取消息记录
        addSubscription(chatApi.getRecentRecords(targetId, chatType, lastId, 20)
                .compose(RxUtil.ioToMain())
                .map(new Func1<List<MessageEnvelope>, List<TaskRecord>>() {
                    // Because compose(RxUtil.ioToMain()) comes before this map, saving the
                    // messages runs on the main thread. A null result means the server had nothing
                    // new.
                    @Override
                    public List<TaskRecord> call(List<MessageEnvelope> paramMsgs) {
                        if (paramMsgs != null && !paramMsgs.isEmpty()) {
                            return messageMapper.saveFileMessages(targetId, chatType, paramMsgs);
                        } else {
                            return null;
                        }
                    }
                })
                .subscribe(RxUtil.subscribeSafe(new Action1<List<TaskRecord>>() {
                    @Override
                    public void call(List<TaskRecord> tasks) {
                        showRecords(tasks);
                    }

                    void showRecords(List<TaskRecord> tasks) {
                        if (tasks != null && !tasks.isEmpty()) {
                            // A first sync with no confirmed local rows that returns fewer than 20
                            // has fetched the whole history, so there is nothing left to page.
                            if (lastId == null && tasks.size() < 20) {
                                hasMoreRecords = false;
                            }
                            if (refresh) {
                                // The append loop below walks tasks from the end, so index 0 is
                                // placed last. Its id is sent as the read mark. This local lastId
                                // shadows the captured one.
                                long lastId = tasks.get(0).getId();
                                markRead(lastId);
                            }
                            // With 20 or more new rows, the rows between the old and the new ones
                            // may not be stored locally. The in-memory lists and the stored
                            // messages below the last returned id are dropped, and the screen is
                            // rebuilt from the database without another sync.
                            if (tasks.size() >= 20) {
                                hasMoreRecords = true;
                                records.clear();
                                recordsByTmpId.clear();
                                // 如果消息数量不小于页面大小，不进行增量更新，直接重新加载记录
                                // 清除中间消息
                                long lastId = tasks.get(tasks.size()-1).getId();
                                messageMapper.clearMessages(targetId, chatType, lastId);
                                loadRecords(false);
                            } else {
                                // 增量更新记录列表
                                // 刷新记录列表
                                for (int i = tasks.size() - 1; i >= 0; i--) {
                                    TaskRecord task = tasks.get(i);
                                    // Appending in reverse index order places the first element of
                                    // tasks last, just as loadRecords does.
                                    records.add(buildRecord(task));
                                }
                                // Runs over the whole list, so every record's time flag is worked
                                // out again.
                                markTimeDividers(records);
                                view.showLoading();
                                view.setProgress(records.size()-1, true);
                            }
                        } else if (refresh) {
                            // 无最新消息，检查是否需要设置为已读（即之前有未读消息）
                            String sessionId = null;
                            // Session ids use the prefix "U@" for single chats and "G@" for
                            // groups. Any other chat type skips the read check.
                            if (chatType == 1) {
                                sessionId = "U@" + targetId;
                            } else if (chatType == 3) {
                                sessionId = "G@" + targetId;
                            }
                            if (sessionId != null) {
                                SessionRecord session = realm.where(SessionRecord.class)
                                        .equalTo("sid", sessionId)
                                        .findFirst();
                                if (session != null && session.getUnreadCount() > 0) {
                                    // Without a confirmed id, the highest local id, including
                                    // unsent rows, is posted straight away with no server read
                                    // mark.
                                    if (lastId != null) {
                                        markRead(lastId);
                                    } else {
                                        Number maxId = realm.where(TaskRecord.class)
                                                .equalTo("sid", targetId)
                                                .equalTo("type", chatType)
                                                .max("id");
                                        if (maxId != null) {
                                           // 清除指定聊天对象消息数
                                            EventBus.getDefault().post(new ChatTarget(targetId, chatType, maxId.longValue()));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, new Action0() {
                    // Runs when the sync stream completes, so any forward goes after the new
                    // records are in place.
                    @Override
                    public void call() {
                        view.setEnabled(false);
                        // 转发
                        if (forwardRecord != null) {
                            // A forwarded file message gets its file sent again instead of being
                            // posted as text. The first rich element whose text is "file" gives
                            // both the source (meta) and the id (extra).
                            if (forwardRecord.getSubType() == 3) {
                                // 重新上传文件
                                List<MsgRichEl> richEls = forwardRecord.getRichEls();
                                String fileSrc = null;
                                String fileId = null;
                                for (MsgRichEl item : richEls) {
                                    if ("file".equals(item.getText())) {
                                        fileSrc = item.getMeta();
                                        fileId = item.getExtra();
                                        break;
                                    }
                                }
                                URI uri = fileSrc == null || !fileSrc.startsWith("file:") ? null : URI.create(fileSrc);
                                // A file: URI is used as a local path. Any other source is looked
                                // up under FILE_DIR by the element's extra value.
                                String filePath = uri != null && "file".equals(uri.getScheme()) ? uri.getPath() : FileUtils.FILE_DIR + fileId;
                                fileUploader.uploadFiles(targetId, chatType, Collections.singleton(filePath));
                            } else {
                                forwardMessage(forwardRecord);
                            }
                            // Cleared so that later syncs, such as those started by incoming
                            // messages, do not forward it again.
                            forwardRecord = null;
                        }
                    }
                }))
        );
    }

    // 标记已读
    private void markRead(final long startId) {
        // The chat type and start id are sent as strings. ChatTarget is posted only when the
        // server call delivers a result, not when it fails.
        addSubscription(
            chatApi.markRead(targetId, String.valueOf(chatType), String.valueOf(startId))
                    .compose(RxUtil.ioToMain())
                    .subscribe(RxUtil.subscribeSafe(new Action1<String>() {
                        @Override
                        public void call(String o) {
                            // 清除指定聊天对象消息数
                            EventBus.getDefault().post(new ChatTarget(targetId, chatType, startId));
                        }
                    })));
    }

    /**
     * Rows with a tmpId are not counted. The result is the forward-sync cursor, and also the
     * placeholder id given to every outgoing TaskRecord built here.
     */
    public Long getLastRecordId() {
        Number maxId = realm.where(TaskRecord.class)
                .equalTo("sid", targetId)
                .equalTo("type", chatType)
                .isNull("tmpId")
                .max("id");
        return maxId == null ? null : maxId.longValue();
    }

    /**
     * 返回语音时长文本，本地不存在时先下载语音文件
     */
    public String getVoiceSize(final String myUrl) {
        // If external storage is not mounted, nothing is read or fetched and the placeholder
        // "加载中..." is returned. URI.create throws IllegalArgumentException for a string it cannot
        // parse.
        String srcState = Environment.getExternalStorageState();
        if (srcState.equals(Environment.MEDIA_MOUNTED)) {
            URI uri = URI.create(myUrl);
            final File file;
            if ("file".equals(uri.getScheme())) {
                file = new File(uri.getPath());
            } else {
                // A relative source is resolved under recordDir. Paths that resolve outside it,
                // such as ones containing "..", are refused with the placeholder.
                file = new File(AppConstants.recordDir + myUrl);
                if (!isInsideDir(file, AppConstants.recordDir)) {
                    return "加载中...";
                }
            }
            if (file.exists()) {
                // The text is UnitConverter.roundUpScaled of the file length in bytes, followed by
                // a double quote.
                return UnitConverter.roundUpScaled(new File(file.getPath()).length()) + "\"";
            } else if ("file".equals(uri.getScheme())) {
                return "加载中...";
            } else {
                // The file is fetched in the background and the placeholder is returned at once.
                // When the download finishes, view.showLoading() is called so the caller can ask
                // again and find the file.
                addSubscription(
                        chatApi.getChatFile(myUrl)
                                .map(new Func1<ResponseBody, String>() {
                                    @Override
                                    public String call(ResponseBody body) {
                                        FileOutputStream fos = null;
                                        try {
                                            InputStream is = body.byteStream();
                                            //创建文件和文件夹
                                            file.getParentFile().mkdirs();
                                            file.createNewFile();
                                            fos = new FileOutputStream(file);
                                            byte[] b = new byte[1024];
                                            int j = 0;
                                            while ((j = is.read(b)) != -1) {
                                                fos.write(b, 0, j);
                                            }
                                            fos.flush();
                                            return UnitConverter.roundUpScaled(new File(AppConstants.recordDir + myUrl).length()) + "\"";
                                        } catch (IOException e) {
                                            Logger.e(e, "保存语音文件异常");
                                            throw new ServiceException("下载语音文件出错");
                                        } finally {
                                            CloseUtils.closeQuietly(fos);
                                            CloseUtils.closeQuietly(body);
                                        }
                                    }
                                })
                                .compose(RxUtil.ioToMain())
                                .subscribe(RxUtil.subscribeSafe(new Action1<String>() {
                                    @Override
                                    public void call(String s) {
                                        view.showLoading();
                                    }
                                }))
                );
            }
        }
        return "加载中...";
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix check. The trailing
     * separator keeps "/data/rec2/x" from passing as inside "/data/rec". Any IOException while
     * resolving counts as outside.
     */
    private static boolean isInsideDir(File file, String baseDir) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 发送text消息
     */
    public void sendText(String content, List<Pair<Integer, String>> urls) {
        // Checked in this order: empty text with no faces, more than 5 faces, then more than 3000
        // characters. Each failure shows a toast and sends nothing.
        if (StringUtils.isEmpty(content) && urls.isEmpty()) {
            ToastUtils.showLongToast("不能发空消息");
            return;
        } else if (urls.size() > 5) {
            ToastUtils.showLongToast("表情不能超过5个");
            return;
        } else if (content.length() > 3000) {
            ToastUtils.showLongToast("字数不能超过3000");
            return;
        }

        final Long lastId = getLastRecordId();
        final Long realLastId = lastId == null ? -1L : lastId;
        final RealmList<ContactCard> list = new RealmList<>();

        // Each pair becomes a "face" element, with the first value as its position in the text and
        // the second value prefixed with "/" as its source.
        if (urls != null) {
            for (Pair<Integer, String> item : urls) {
                ContactCard richEl = new ContactCard();
                richEl.setPos(item.first);
                richEl.setType("face");
                richEl.setSrc("/" + item.second);
                list.add(richEl);
            }
        }
        ItemGroup message = new ItemGroup();
        message.setText(content);
        message.setRichEls(list);

        final TaskRecord record = new TaskRecord();
        record.setSid(targetId);
        record.setType(chatType);
        // The id is a placeholder: the highest confirmed id, or -1 when there is none. The record
        // is not stored here; it goes out to whatever handles ModelWrapper on the EventBus.
        record.setId(realLastId);
        record.setSenderId(AppPrefs.getUserId());
        record.setTs(System.currentTimeMillis());
        record.setContent(message);
        EventBus.getDefault().post(new ModelWrapper(record));
        view.hideLoading();
    }

    /**
     * 发送语音
     */
    public void sendVoice(File origin) {
        // The recording is copied into FILE_DIR under a name made of its FileUtils.getFileMd5
        // value and its byte length, so the same content always gets the same name. If the copy
        // fails, only a toast is shown and nothing is posted.
        if (origin == null || !origin.exists()) {
            ToastUtils.showLongToast("语音不存在");
            return;
        }
        String sha1 = FileUtils.getFileMd5(origin);
        String fileName = sha1 + "_" + origin.length();
        File dest;
        dest = new File(AppConstants.FILE_DIR, fileName);
        try {
            StorageUtils.copyFile(origin, dest);
        } catch (IOException e) {
            Logger.e(e, "复制语音失败");
            ToastUtils.showLongToast("语音发送失败");
            return;
        }

        final Long lastId = getLastRecordId();
        final Long realLastId = lastId == null ? -1L : lastId;
        final RealmList<ContactCard> list = new RealmList<>();

        ContactCard richEl = new ContactCard();
        richEl.setPos(0);
        richEl.setType("voice");
        richEl.setSrc(Uri.fromFile(dest).toString());
        // The element points at the copy, not the original, and extra holds roundUpScaled of the
        // copy's length.
        richEl.setExtra(String.valueOf(UnitConverter.roundUpScaled(dest.length())));
        list.add(richEl);

        ItemGroup message = new ItemGroup();
        message.setRichEls(list);

        final TaskRecord record = new TaskRecord();
        record.setSid(targetId);
        record.setType(chatType);
        record.setId(realLastId);
        record.setSenderId(AppPrefs.getUserId());
        record.setTs(System.currentTimeMillis());
        record.setContent(message);
        EventBus.getDefault().post(new ModelWrapper(record));
    }

    /**
     * 发送图片
     */
    public void sendImage(File origin) {
        if (origin == null || !origin.exists()) {
            ToastUtils.showLongToast("图片不存在");
            return;
        }
        // The name follows the same hash and length scheme as sendVoice, plus the extension
        // MimeTypeMap takes from the path. The extension is also stored as the element's extra.
        String ext = MimeTypeMap.getFileExtensionFromUrl(origin.getPath());
        String sha1 = FileUtils.getFileMd5(origin);
        String fileName = sha1 + "_" + origin.length() + "." + ext;
        File dest;
        dest = new File(AppConstants.FILE_DIR, fileName);
        try {
            StorageUtils.copyFile(origin, dest);
        } catch (IOException e) {
            Logger.e(e, "复制图片失败");
            ToastUtils.showLongToast("图片发送失败");
            return;
        }

        final Long lastId = getLastRecordId();
        final Long realLastId = lastId == null ? -1L : lastId;
        final RealmList<ContactCard> list = new RealmList<>();

        ContactCard richEl;
        richEl = new ContactCard();
        richEl.setPos(0);
        richEl.setType("pic");
        richEl.setSrc(Uri.fromFile(dest).toString());
        richEl.setExtra(ext);
        list.add(richEl);

        ItemGroup message = new ItemGroup();
        message.setRichEls(list);

        final TaskRecord record = new TaskRecord();
        record.setSid(targetId);
        record.setType(chatType);
        record.setId(realLastId);
        record.setSenderId(AppPrefs.getUserId());
        record.setTs(System.currentTimeMillis());
        record.setContent(message);
        EventBus.getDefault().post(new ModelWrapper(record));
    }

    /**
     * 重新发送消息
     */
    public void resendMessage(final String tmpId) {
        // Looks up the stored row by tmpId in the presenter's realm.
        TaskRecord record = realm.where(TaskRecord.class).equalTo("tmpId", tmpId).findFirst();
        if (record != null) {
            // copyFromRealm gives a detached object, so the record posted on the EventBus is no
            // longer tied to this Realm instance or its thread.
            record = realm.copyFromRealm(record);
            // Rows with msgType 3 go back through fileUploader.downloadFile. All others are posted
            // again as they are, keeping their tmpId so later status events find the same record.
            if (record.getMsgType() == 3) {
                fileUploader.downloadFile(record);
            } else {
                EventBus.getDefault().post(new ModelWrapper(record));
            }
        } else {
            ToastUtils.showLongToast("消息不存在");
        }
    }

    /**
     * 转发消息
     */
    private void forwardMessage(ChatRecord record) {
        // The header is "【转自：name】 " plus the original time as yyyy-M-d HH:mm:ss, ending in a
        // carriage return. A null original text counts as empty.
        final String senderName = getSenderName(record.getSenderId());
        String header = "【转自：" + senderName + "】 " +
                DateUtils.formatDate(record.getTs(), "yyyy-M-d HH:mm:ss") +
                "\r";
        String originText = record.getText();
        if (originText == null) {
            originText = "";
        }
        String text = header + originText;
        List<MsgRichEl> richEls = record.getRichEls();

        final Long lastId = getLastRecordId();
        final Long realLastId = lastId == null ? -1L : lastId;

        ItemGroup message = new ItemGroup();
        message.setText(text);

        if (richEls != null) {
            final RealmList<ContactCard> list = new RealmList<>();
            for (MsgRichEl item : richEls) {
                ContactCard richEl = new ContactCard();
                // Positions move by the header length so each element still points at the same
                // character in the prefixed text. Example: a header of 30 characters moves
                // position 4 to 34.
                richEl.setPos(item.getPos() + header.length());
                richEl.setType(item.getText());
                richEl.setSrc(item.getSrc());
                richEl.setExtra(item.getExtra());
                richEl.setMeta(item.getMeta());
                list.add(richEl);
            }
            message.setRichEls(list);
        }

        final TaskRecord task = new TaskRecord();
        task.setSid(targetId);
        task.setType(chatType);
        task.setId(realLastId);
        task.setSenderId(AppPrefs.getUserId());
        task.setTs(System.currentTimeMillis());
        task.setContent(message);
        EventBus.getDefault().post(new ModelWrapper(task));
    }

    /**
     * Looks up the sender with the presenter's realm, so attachView must have run. Returns null
     * when no profile is found.
     */
    public String getSenderName(Integer senderId) {
        UserProfile profile = messageMapper.findUser(realm, senderId);
        return profile != null ? profile.getName() : null;
    }

    @Override
    public void attachView(Camera.CameraView view) {
        super.attachView(view);

        // The Realm instance is opened before the EventBus registration, so event handlers never
        // run before queries are possible.
        realm = Realm.getDefaultInstance();

        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();

        // After this, realm is closed and any further query on it throws.
        realm.close();
        EventBus.getDefault().unregister(this);
    }

    // 事件触发
    // ============================================

    /**
     * 发送截图或图片事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendImgEvent(DescribedItem descImage) {
        // DescribedItem fields are reused here: name is the target id, priority is the chat type
        // and description is the image path. Images meant for other chats are ignored.
        String targetId = descImage.getName();
        int chatType = descImage.getPriority();
        if (targetId.equals(this.targetId) && chatType == this.chatType) {
            String filePath = descImage.getDescription();
            sendImage(new File(filePath));
        }
    }

    /**
     * The sender profile comes from userCache, then from the repository, and failing both from an
     * empty placeholder. The placeholder is cached at once and later filled in place by an async
     * fetch, so every record sharing it shows the name after view.showLoading().
     */
    private ChatRecord buildRecord(TaskRecord source) {
        ChatRecord record = MessageFormatter.buildChatRecord(source);
        int senderId = record.getSenderId();
        UserProfile profile = userCache.get(senderId);
        if (profile == null) {
            profile = userRepository.findSchedule(senderId);
            if (profile == null) {
                final UserProfile profileRef = new UserProfile();
                profile = profileRef;
                addSubscription(userRepository.fetchSchedule(senderId, null)
                        .compose(RxUtil.ioToMain())
                        .subscribe(RxUtil.subscribeSafe(new Action1<UserProfile>() {
                            @Override
                            public void call(UserProfile result) {
                                if (result != null) {
                                    profileRef.setType(result.getType());
                                    profileRef.setName(result.getName());
                                    view.showLoading();
                                }
                            }
                        })));
            }
            userCache.put(senderId, profile);
            record.setMessage(profile);
        } else {
            record.setMessage(profile);
        }
        // Only records with a tmpId are registered. A later record with the same tmpId replaces
        // the earlier one in the map.
        if (source.getTmpId() != null)
            recordsByTmpId.put(source.getTmpId(), record);
        return record;
    }


    // 收到消息
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void onMessageEvent(ChatMessage msg) {
        // The priority of 10 runs this before lower-priority ChatMessage subscribers. A sync is
        // always started, but the read mark is set only while the view is running. Setting read on
        // the event lets those later subscribers see that the message was shown.
        if (targetId.equals(msg.getId()) && chatType == msg.getType()){
            syncRecords(view.isRunning());
            if (view.isRunning()){
                if (!AppPrefs.getUserId().equals(msg.getSenderId()) && AppPrefs.isVibrateEnabled()){
                    AndroidUtils.vibrate2();
                }
                msg.setRead(true);
            }
        }
    }

    /**
     * An unknown tmpId with status 1 or 3 is appended as a new record; other statuses for unknown
     * tmpIds are ignored. A known record has its status updated in place. Status 0 on a record
     * that has a segment of kind 4 also calls view.reset().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgStatusEvent(MessageEvent event) {
        TaskRecord updatedTask = event.getMessage();
        if (targetId.equals(updatedTask.getSid()) && chatType == updatedTask.getType()) {
            String tmpId = updatedTask.getTmpId();
            int status = updatedTask.getStatus();
            ChatRecord record = recordsByTmpId.get(tmpId);
            if (record == null) { // 缓存不存在
                if (status == 1 || status == 3) {
                    records.add(buildRecord(event.getMessage()));
                    view.showLoading();
                    view.setProgress(records.size() - 1, true);
                }
            } else { // 缓存已存在
                record.setStatus(status);
                view.showLoading();
                if (status == 0) {
                    for (ChatRecord.TextSegment segment : record.getSegments()) {
                        if (segment.getKind() == 4) {
                            view.reset();
                            break;
                        }
                    }
                }
            }
        }
    }

    // 上传进度
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileUploadProgressEvent(NamedCount event) {
        // The event name is the tmpId and the count is the progress value. Only the first segment
        // of kind 5 is updated. There is no chat check: a tmpId not in this presenter's map is
        // simply ignored.
        String tmpId = event.getName();
        ChatRecord record = recordsByTmpId.get(tmpId);
        if (record != null) { // 缓存已存在
            for (ChatRecord.TextSegment segment : record.getSegments()) {
                if (segment.getKind() == 5) {
                    segment.setProgress(event.getCount()); // update progress value
                    view.showLoading();
                    break;
                }
            }
        }
    }

    /**
     * The event's count field carries the chat type. State 1 reloads from the database only, state
     * 2 syncs with the server and marks read, and any other state does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(StatusEvent event) {
        String targetId = event.getChatId();
        int chatType = event.getCount();
        if (this.targetId.equals(targetId) && chatType == this.chatType) {
            if (event.getState() == 1) {
                loadRecords(false);
            } else if (event.getState() == 2) {
                syncRecords(true);
            }
        }
    }

    /**
     * The event title is compared with targetId, and only group chats (type 3) reload their title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMucEvent(BaseInfo event) {
        String sessionId = event.getTitle();
        if (targetId.equals(sessionId) && chatType == 3) {
            loadTitle();
        }
    }

}
