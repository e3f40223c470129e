/*
 * Turns chat and operation events posted on EventBus into status-bar notifications and side
 * effects such as syncs, alarms and logout. onChatMessage builds one notification per
 * conversation, with the unread count taken from NotificationHelper. onOperationMessage dispatches
 * on the type string to schedule handling, service-account or group notices, a file-list sync, or
 * the kick and new-version handlers. Other events are handled as they arrive: OperationWrapper
 * sets alarms for saved schedules, MessageEvent raises notices for new file messages, and
 * ConfigState triggers schedule renames.
 */
package com.zennotec.cocallmobile.init;

import android.content.Intent;

import com.orhanobut.logger.Logger;
import com.zennotec.cocall.App;
import com.zennotec.cocall.model.chat.ContactCard;
import com.zennotec.cocall.model.chat.SessionRecord;
import com.zennotec.cocall.model.chat.TaskRecord;
import com.zennotec.cocall.model.dto.ChatMessage;
import com.zennotec.cocall.model.event.MessageEvent;
import com.zennotec.cocall.model.dto.ConfigState;
import com.zennotec.cocall.model.dto.OperationMessage;
import com.zennotec.cocall.model.dto.OperationWrapper;
import com.zennotec.cocall.model.request.ChatActionRequest;
import com.zennotec.cocall.model.repository.FileTransferManager;
import com.zennotec.cocall.model.repository.GroupRepository;
import com.zennotec.cocall.model.repository.ScheduleSync;
import com.zennotec.cocall.util.AppConstants;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.MessageFormatter;
import com.zennotec.cocall.util.NotificationHelper;
import com.zennotec.cocall.util.ServerUtils;
import com.zennotec.cocall.util.StringUtils;
import com.zennotec.cocallmobile.ui.activity.ChattingAty;
import com.zennotec.cocallmobile.ui.activity.CheckFileAty;
import com.zennotec.cocallmobile.ui.activity.MainAty;
import com.zennotec.cocallmobile.ui.activity.ScheduleUndisposedAty;
import com.zennotec.cocallmobile.ui.activity.ServiceMsgAty;
import com.zennotec.cocallmobile.util.ScheduleAlarmHelper;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 全局推送监听：把推送（PushDispatcher 投递的 ChatMessage / OperationMessage）变成通知栏提醒，并处理被踢下线。
 * <p/>
 * 以默认优先级订阅，在界面上的订阅者之后收到事件：正在查看的聊天会把消息标为已处理（read），打开中的服务号、
 * 日程界面会把通知标为 muted，这两种情况不再提醒。
 * <p/>
 * 处理的推送：
 * <ul>
 * <li>msg（ChatMessage）：聊天消息，id 为会话 id（单聊为对方用户 id，群聊为讨论组 id），type 1 单聊 / 3 讨论组</li>
 * <li>notify type "s"：日程，交给 ScheduleSync.handleNotification；存入本地的日程按提醒设置闹钟</li>
 * <li>notify type "mis"，oper "n"，key "服务号id_..."，content 为摘要：服务号消息</li>
 * <li>notify type "g"，key 为讨论组 id，content 为说明：讨论组变动（刷新讨论组信息后提醒）</li>
 * <li>notify type "f"：有新的离线文件，同步文件列表，新文件逐个提醒</li>
 * <li>notify type "sys"，oper "kick"：账号在其他终端登录，登出并提示；oper "version"：有新版本</li>
 * </ul>
 */
public class PushNotificationListener {
    public static final String TYPE_SYSTEM = "sys";
    public static final String OPER_KICK = "kick";
    public static final String OPER_NEW_VERSION = "version";

    private final ScheduleSync scheduleSync;
    private final GroupRepository groupRepository;
    private final FileTransferManager fileTransferManager;

    public PushNotificationListener(ScheduleSync scheduleSync, GroupRepository groupRepository,
                                    FileTransferManager fileTransferManager) {
        this.scheduleSync = scheduleSync;
        this.groupRepository = groupRepository;
        this.fileTransferManager = fileTransferManager;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatMessage(ChatMessage message) {
        // 正在查看该会话，或已关闭新消息提醒
        if (message.isRead() || !AppPrefs.isReceiveMsg()) {
            return;
        }
        // 自己在其他终端发出的消息
        Integer uid = AppPrefs.getCcUid();
        // A null uid skips the own-message check, so the message still raises a notification.
        if (uid != null && uid.equals(message.getSenderId())) {
            return;
        }

        String id = message.getId();
        int chatType = message.getType();
        Intent intent;
        // Type 1 is a one-to-one chat whose id is the peer's numeric user id, so parseInt throws
        // NumberFormatException on a non-numeric id. Every other type is opened as a group chat by
        // its string id.
        if (chatType == 1) {
            intent = ChattingAty.createChatIntentById(App.getInstance(), Integer.parseInt(id));
        } else {
            intent = ChattingAty.createChatIntentByGroupId(App.getInstance(), id);
        }

        String tag = NotificationHelper.buildChatTag(id, chatType);
        // The returned count drives the prefix. For a group chat with count 2, sender "A" and body
        // "hi", the text becomes "[2条]A: hi"; with count 1 there is no prefix.
        int count = NotificationHelper.incrementUnread(tag);
        String text = message.getContent() == null ? "" : MessageFormatter.toPlainText(message.getContent());
        // Only non-one-to-one chats get the sender prefix, and only when the sender is not blank.
        if (chatType != 1 && StringUtils.isNotBlank(message.getSender())) {
            text = message.getSender() + ": " + text;
        }
        if (count > 1) {
            text = "[" + count + "条]" + text;
        }
        NotificationHelper.showNotificationFull(tag, message.getName(), text, null, intent, count);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOperationMessage(OperationMessage message) {
        String type = message.getType();
        if (type == null) {
            return;
        }
        // Unmatched types fall through with no effect. A null type has already returned above,
        // because switching on a null String throws NullPointerException.
        switch (type) {
            case "s":
                scheduleSync.handleNotification(message, ScheduleUndisposedAty.class);
                break;
            case "mis":
                // Service-account pushes notify only for operation "n", only when no open screen
                // has muted them, and only while the user still accepts message alerts.
                if ("n".equals(message.getOperation()) && !message.isMuted() && AppPrefs.isReceiveMsg()) {
                    showMisNotification(message);
                }
                break;
            case "g":
                if (!message.isMuted()) {
                    showGroupNotification(message);
                }
                break;
            case "f":
                // Only the file list is synced here; no notification is shown directly.
                fileTransferManager.syncFileList();
                break;
            case TYPE_SYSTEM:
                if (OPER_KICK.equals(message.getOperation())) {
                    onKicked();
                } else if (OPER_NEW_VERSION.equals(message.getOperation())) {
                    AppPrefs.setNotifyHasNewVersion(true);
                    // Blank push content falls back to the fixed prompt text, and tapping the
                    // notification opens MainAty.
                    NotificationHelper.showNotificationWithClass(AppConstants.newVersionUpdateAction, "发现新版本",
                            StringUtils.isBlank(message.getContent()) ? "点击查看新版本" : message.getContent(), null,
                            MainAty.class);
                }
                break;
        }
    }

    /**
     * 日程存入本地后（ContactRepository.saveSchedules 逐条投递）按其提醒设置或取消闹钟
     */
    @Subscribe
    public void onScheduleSaved(OperationWrapper wrapper) {
        // No threadMode is given, so this runs on the posting thread and the alarm is set on
        // whichever thread posted the saved schedule.
        ScheduleAlarmHelper.scheduleReminder(wrapper.getMessage());
    }

    /**
     * 日程创建人不在本地时（ConfigState version 3，name 为日程 sid，count 为创建人 id），查到名称后更新待处理消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScheduleCreatorUnknown(ConfigState state) {
        // Other ConfigState versions are ignored by this listener.
        if (state.getVersion() == 3) {
            scheduleSync.renameSchedule(state.getName(), state.getCount());
        }
    }

    /**
     * 离线文件同步后新插入的文件消息（tmpId 为 "file_" + 文件 id，状态 3）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileMessage(MessageEvent event) {
        TaskRecord record = event.getMessage();
        String tmpId = record.getTmpId();
        // The null checks come before startsWith and getItems so that none of the tests can throw.
        // Any message whose tmpId lacks the "file_" prefix, whose status is not 3, or whose
        // content is empty is skipped.
        if (tmpId == null || !tmpId.startsWith("file_") || record.getStatus() != 3
                || record.getContent() == null || record.getContent().getItems().isEmpty()) {
            return;
        }
        ContactCard file = record.getContent().getItems().get(0);
        String fileId = file.getUrl();
        // A blank size becomes 0, while a non-numeric size throws NumberFormatException. The file
        // url serves as the file id for both the intent and the per-file tag.
        long size = StringUtils.isBlank(file.getSize()) ? 0 : Long.parseLong(file.getSize());
        Intent intent = CheckFileAty.newIntent(App.getInstance(), fileId, file.getFileName(), size, null);
        NotificationHelper.showNotificationWithIntent(NotificationHelper.fileTag(fileId), "文件", file.getFileName(),
                intent);
    }

    private void showMisNotification(OperationMessage message) {
        // The id is the part of the key before the first underscore, so key "12_abc" gives "12". A
        // key without an underscore is used whole, and a null key throws.
        String misId = message.getKey().split("_")[0];
        String name = "服务号";
        // Closing in finally stops the instance from leaking on any path. Only the name string is
        // kept, because managed Realm objects cannot be read after close.
        Realm realm = Realm.getDefaultInstance();
        try {
            // Service-account sessions are stored with sid "M@" plus the id. Without a matching
            // session that has a name, the title stays the generic default.
            SessionRecord session = realm.where(SessionRecord.class).equalTo("sid", "M@" + misId).findFirst();
            if (session != null && StringUtils.isNotBlank(session.getName())) {
                name = session.getName();
            }
        } finally {
            realm.close();
        }
        String tag = NotificationHelper.misTag(misId);
        int count = NotificationHelper.incrementUnread(tag);
        Intent intent = ServiceMsgAty.newIntent(App.getInstance(), misId, name);
        NotificationHelper.showNotificationFull(tag, name, message.getContent(), null, intent, count);
    }

    private void showGroupNotification(final OperationMessage message) {
        final String groupId = message.getKey();
        if (groupId == null) {
            return;
        }
        Integer uid = AppPrefs.getCcUid();
        // 自己的操作或没有说明时只刷新讨论组信息
        final boolean notify = StringUtils.isNotBlank(message.getContent())
                && !(uid != null && String.valueOf(uid).equals(message.getOperator()));
        // 先刷新讨论组信息（取最后一个即最新的名称），再提醒
        groupRepository.resolveGroupNameFresh(groupId).last().subscribe(new Action1<String>() {
            @Override
            public void call(String name) {
                // 打开中的聊天、讨论组详情、收藏列表据此刷新
                EventBus.getDefault().post(ChatActionRequest.newPairRequest(groupId, name));
                if (notify) {
                    notifyGroup(groupId, name, message.getContent());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e(throwable, "group refresh failed: %s", groupId);
                if (notify) {
                    // The notice is still shown after a failed refresh, using the generic title
                    // instead of the group name.
                    notifyGroup(groupId, "讨论组", message.getContent());
                }
            }
        });
    }

    private void notifyGroup(String groupId, String name, String content) {
        Intent intent = ChattingAty.createChatIntentByGroupId(App.getInstance(), groupId);
        // Type 3 builds the same tag that onChatMessage builds for a type-3 chat with this id, so
        // group-change notices share that conversation's tag.
        NotificationHelper.showNotificationWithIntent(NotificationHelper.buildChatTag(groupId, 3), name, content,
                intent);
    }

    /**
     * 账号在其他终端登录：登出（LevelState level 2，前台界面据此提示并回到登录页）；不在前台时另发通知栏提醒
     */
    private void onKicked() {
        if (AppPrefs.getCcToken() == null) {
            // Without a stored token there is no session to end, so further kick pushes after
            // logout do nothing.
            return;
        }
        // Foreground state is read before logging out, so the check reflects the app's state when
        // the kick arrived.
        boolean foreground = App.getInstance().isAppReady();
        ServerUtils.logoutWithEvent(true);
        // 登出会清空通知栏，所以在其后提醒
        if (!foreground) {
            NotificationHelper.showNotificationWithClass(AppConstants.systemKickAction, "下线通知",
                    "您的账户已在其他移动终端登录", null, MainAty.class);
        }
    }
}
