/*
 * Sets up the app's process-wide push handling at launch and, when a token is stored, starts
 * background refreshes of discussion groups, offline files and schedules. start() replaces the
 * static PushNotificationListener and MessageSender on the default EventBus, then returns early if
 * there is no token. The injected fields must be set before start() runs, because the listener
 * captures three of them when it is constructed.
 */
package com.zennotec.cocallmobile.init;

import com.orhanobut.logger.Logger;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.repository.FileTransferManager;
import com.zennotec.cocall.model.repository.GroupRepository;
import com.zennotec.cocall.model.repository.MessageSender;
import com.zennotec.cocall.model.repository.ScheduleRepository;
import com.zennotec.cocall.model.repository.ScheduleSync;
import com.zennotec.cocall.util.AppPrefs;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * 应用启动时的初始化：注册全局推送监听（通知栏提醒、被踢下线），已登录时在后台同步讨论组、离线文件和日程。
 * 各字段由 PresenterMembersInjector 注入。
 */
public class AppInitializer {
    ApiClient apiClient;
    ContactRepository contactRepository;
    ScheduleSync scheduleSync;
    ScheduleRepository scheduleRepository;
    GroupRepository groupRepository;
    FileTransferManager fileTransferManager;

    // 全局只保留一个推送监听
    private static PushNotificationListener pushListener;
    // 发送聊天消息（ChatPresenter2发出的ModelWrapper），同样只保留一个
    private static MessageSender messageSender;

    public void start() {
        // 全局推送监听，应用进程存活期间一直有效；再次启动时替换之前的监听
        if (pushListener != null) {
            EventBus.getDefault().unregister(pushListener);
        }
        pushListener = new PushNotificationListener(scheduleSync, groupRepository, fileTransferManager);
        EventBus.getDefault().register(pushListener);
        if (messageSender != null) {
            EventBus.getDefault().unregister(messageSender);
        }
        messageSender = new MessageSender(apiClient);
        EventBus.getDefault().register(messageSender);

        // 未登录时不同步，登录流程会自行拉取
        if (AppPrefs.getCcToken() == null) {
            return;
        }
        groupRepository.syncGroups();
        fileTransferManager.syncFileList();
        // The error action is needed because a failed RxJava 1 subscription without one throws
        // OnErrorNotImplementedException; here a sync failure is only logged.
        scheduleSync.syncSchedules().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean changed) {
                Logger.d("schedule sync on start: %s", changed);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e(throwable, "schedule sync on start failed");
            }
        });
    }
}
