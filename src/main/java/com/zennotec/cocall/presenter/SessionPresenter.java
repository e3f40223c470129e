package com.zennotec.cocall.presenter;

import com.orhanobut.logger.Logger;
import com.zennotec.cocall.App;
import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.chat.SessionRecord;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.model.dto.ChatMessage;
import com.zennotec.cocall.model.dto.IndexFlag;
import com.zennotec.cocall.model.dto.OperationMessage;
import com.zennotec.cocall.model.dto.TypeCode;
import com.zennotec.cocall.model.event.ChatTarget;
import com.zennotec.cocall.model.event.ProgressEvent;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.repository.FileTransferManager;
import com.zennotec.cocall.model.repository.GroupRepository;
import com.zennotec.cocall.model.repository.MessageSyncService;
import com.zennotec.cocall.model.repository.ScheduleRepository;
import com.zennotec.cocall.mvp.contract.Version;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.NotificationHelper;
import com.zennotec.cocall.util.RxUtil;
import com.zennotec.cocall.util.StringUtils;
import com.zennotec.mobile.common.shortcutbadger.BadgeHelper;

import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 聊天记录展示逻辑
 * <p/>
 */
public class SessionPresenter extends BasePresenter<Version.VersionView>
        implements Version.VersionPresenter {

    private ApiClient httpClient;
    ScheduleRepository userRepo;
    GroupRepository groupRepo;
    MessageSyncService fileRepo;
    FileTransferManager settingsRepo;

    private ContactRepository sessionStore;

    private Realm realm;
    private boolean loading = false;
    private boolean hasMore = true;
    private RealmResults<SessionRecord> sessions = null;

    private final OrderedRealmCollectionChangeListener<RealmResults<SessionRecord>> sessionsListener = ( r, changeSet) -> {
        int unreadTotal = 0;
        for (SessionRecord record : r) {
            if (record.getName() == null) {
                String token = record.getSid();
                if (StringUtils.startsWith(token, "G@")) {
                    String sid = StringUtils.substring(token, "G@".length());
                    /*
                    * 先解析组名
                    * */
                    Subscription subscription = groupRepo.resolveGroupName(sid)
                            .compose(RxUtil.applySchedulers())
                            .subscribe(RxUtil.subscriber(result -> {
                                sessionStore.updateSessionName(token, result);
                            }));

                    addSubscription(subscription);
                }
            }
            unreadTotal += record.getUnreadCount();
        }

        /*刷新界面*/
        if (view != null) {
            view.showLoading();
        }
        /*更新下角标*/
        EventBus.getDefault().post(new IndexFlag(0, unreadTotal > 0));
        BadgeHelper.updateCount(App.getInstance(), unreadTotal);
    };

    private Subscription deleteSubscription = null;

    public SessionPresenter(ApiClient httpClient, ContactRepository sessionStore) {
        this.httpClient = httpClient;
        this.sessionStore = sessionStore;
    }

    @Override
    public void attachView(Version.VersionView view) {
        super.attachView(view);
        realm = Realm.getDefaultInstance();
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
        realm.removeAllChangeListeners();
        realm.close();
    }

    /**
     * 查询会话列表并注册变更监听
     */
    public void loadSessions() {
        sessions = realm.where(SessionRecord.class)
                .findAllSorted("modifyTs", Sort.DESCENDING,
                        "msgTs", Sort.DESCENDING);
        sessions.removeChangeListener(sessionsListener);
        sessions.addChangeListener(sessionsListener);
        // 监听只在变更时回调：已有的未读数当即更新角标和红点
        sessionsListener.onChange(sessions, null);
    }

    public List<SessionRecord> getSessions() {
        return (sessions == null ? Collections.EMPTY_LIST : sessions);
    }

    public void refreshUnread(boolean refresh) {
        if (!refresh) {
            view.setRefreshing(true);
        }
        addSubscription(
                fileRepo.syncMessages(false)
                        .concatWith(settingsRepo.syncFileListWithResult())
                        .reduce((repotResult, fileResult) -> repotResult || fileResult)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(RxUtil.subscriber(newDataChanged -> {
                                    if (newDataChanged) {
                                    }
                                },
                                // 同步完成后去掉转圈动画
                                () -> {
                                    if (!refresh) {
                                        view.setRefreshing(false);
                                    }
                                })));
    }

    public void onStart() {

    }

    public boolean isLoading() {
        return false;
    }

    /**
     * 删除当前会话记录和与服务器数据库中的聊天记录.
     *
     * @param sessionId App端生成的sessionID
     */
    public void deleteSession(final String sessionId) {
        int type = 1;
        if (StringUtils.startsWith(sessionId, "M@")) {
            // 1.1 删除系统消息
            removeSessionRecord(sessionId);
            // 1.2 清空系统消息
            String id = StringUtils.substring(sessionId, "M@".length());
            // App数据库
            sessionStore.deleteMisMessages(id);
            // 通知栏
            NotificationHelper.clearNotification(NotificationHelper.misTag(id));
        } else {
            String id;
            boolean remoteDelete;
            if (StringUtils.startsWith(sessionId, "U@")) {
                // 2.1 删除人聊
                id = StringUtils.substring(sessionId, "U@".length());
                remoteDelete = AppPrefs.isRemoteDelChat();
            } else if (StringUtils.startsWith(sessionId, "G@")) {
                // 2.2 删除群聊
                id = StringUtils.substring(sessionId, "G@".length());
                type = 3;
                remoteDelete = AppPrefs.isRemoteDelChat();
            } else {
                Logger.e("删除未知会话(%s)", sessionId);
                return;
            }
            if (remoteDelete) {
                // 2.3.1 清空服务器(远端存储时)
                view.showError("正在删除会话...");
                final String sessionKey = id;
                final int typeCode = type;
                deleteSubscription =
                httpClient.deleteChatRecord(id, type)
                        .compose(RxUtil.applySchedulers())
                        .subscribe(RxUtil.subscriber(accountID -> {
                                    // 1.删除对话框
                                        removeSessionRecord(sessionId);
                                    // 2.删除消息记录
                                    sessionStore.clearMessages(sessionKey, typeCode, null);
                                    // 3.清空通知栏
                                    NotificationHelper.clearNotification(
                                            NotificationHelper.buildChatTag(sessionKey, typeCode));
                                },
                                () -> {
                                    view.hideLoading();
                                    deleteSubscription = null;
                                }));

                addSubscription(deleteSubscription);
            } else {
                // 2.3.2 清空本地
                // 1.删除对话框
                removeSessionRecord(sessionId);
                // 2.删除消息记录
                sessionStore.clearMessages(id, type, null);
                // 3.清空通知栏
                NotificationHelper.clearNotification(
                        NotificationHelper.buildChatTag(id, type));
            }
        }

    }

    public void cancelDelete() {
        if (deleteSubscription != null) {
            deleteSubscription.unsubscribe();
            deleteSubscription = null;
        }
    }

    /**
     * 删除当前聊天记录
     */
    private void removeSessionRecord(final String sessionId) {
        realm.executeTransaction((realm) -> {
            SessionRecord record = realm.where(SessionRecord.class)
                    .equalTo("sid", sessionId).findFirst();
            if(record != null) {
                RealmObject.deleteFromRealm(record);
            }
        });
    }

    /**
     * 填充会话中的用户性别.
     *
     * @param record 会话
     */
    public void fillUserSex(SessionRecord record) {
        String token = record.getSid();
        if (StringUtils.startsWith(token, "U@")) {
            if(record.getSex() == null) {
                String userIdText = StringUtils.substring(token, "U@".length());
                try {
                    int parsedId = Integer.parseInt(userIdText);
                    UserProfile profile = userRepo.findSchedule(parsedId);
                    if (profile != null) {
                        record.setName(profile.getName());
                        record.setSex(profile.getSex());
                    } else {
                        addSubscription(userRepo.fetchSchedule(parsedId, null)
                                .compose(RxUtil.applySchedulers())
                                .subscribe(RxUtil.silentSubscriber((fetched) -> {
                                    if (fetched != null) {
                                        // 更新会话中的性别
                                        record.setName(fetched.getName());
                                        record.setSex(fetched.getSex());
                                        view.showLoading();
                                    }
                                })));
                    }
                } catch (Exception e) {
                    Logger.e(e, "get user sex fail");
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 5)
    public void onMessageEvent(ChatMessage message) {
        refreshUnread(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 5)
    public void onNotifyEvent(OperationMessage operation) {
            switch (operation.getType()) {
                case "mis":
                    if("n".equals(operation.getOperation())) {
                        refreshUnread(true);
                    }
                    break;
            }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(TypeCode code) {
        if (code.getCode() == 1) {
        } else if (code.getCode() == 2) {
            refreshUnread(true);
        }
    }

    /**
     * 聊天已读，清除指定聊天对象消息数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadEvent(ChatTarget target) {
        final String sessionId = (target.getTargetType() == 3 ? "G@" : "U@") + target.getTargetId();
        realm.executeTransaction((realm) -> {
            SessionRecord record = realm.where(SessionRecord.class)
                    .equalTo("sid", sessionId).findFirst();
            if (record != null) {
                record.setUnreadCount(0);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChangeEvent(ProgressEvent event) {
        view.showLoading();
    }
}
