/*
 * Drives the login form. login checks the input and the server, then runs the login request
 * followed by several merged data syncs, and reports progress, errors and completion to the Upload
 * view. requestLogin writes the token, user ids, push settings and server config to AppPrefs when
 * its response arrives, and concat subscribes the syncs only after it completes. cancelLogin stops
 * the chain held in the subscription field and resets app data.
 */
package com.zennotec.cocall.presenter;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zennotec.cocall.App;
import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.repository.CorpSyncService;
import com.zennotec.cocall.model.repository.FileTransferManager;
import com.zennotec.cocall.model.repository.GroupRepository;
import com.zennotec.cocall.model.repository.MessageSyncService;
import com.zennotec.cocall.mqtt.MqttConnectionManager;
import com.zennotec.cocall.mvp.contract.Upload;
import com.zennotec.cocall.util.AppConstants;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.NotificationHelper;
import com.zennotec.cocall.util.RxUtil;
import com.zennotec.cocall.util.ServerUtils;
import com.zennotec.cocall.util.StringUtils;
import com.zennotec.cocall.util.ToastUtils;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import rx.Subscription;
import rx.Observable;

/**
 * cache, settings, deviceRegistry and userPreferences are set by LoginPresenterMembersInjector
 * after construction. login uses all four, so it must not be called before injection.
 */
public class LoginPresenter extends BasePresenter<Upload.UploadView> implements Upload.UploadPresenter {
    private ApiClient apiService;
    private ContactRepository messageRepository;

    /**
     * Package-private so the injector in this package can assign these fields directly.
     */
    GroupRepository cache;
    MessageSyncService settings;
    CorpSyncService deviceRegistry;
    FileTransferManager userPreferences;

    /**
     * Holds the latest login chain so cancelLogin can unsubscribe it. Each login call overwrites
     * it, and the chain is also passed to addSubscription.
     */
    private Subscription subscription = null;

    public LoginPresenter(ApiClient service, ContactRepository messageRepository) {
        this.apiService = service;
        this.messageRepository = messageRepository;
    }

    public void restoreSession() {
        view.showMessageWithCode(AppPrefs.getServerAddr(), AppPrefs.getServerPort());
    }

    /**
     * The checks run in order, and the first failure shows a toast and returns before the view is
     * touched: empty username, empty password, empty host, a port outside 1..65535, then
     * ServerUtils.initServer returning false. For example, port 0 or 70000 stops at the port
     * check, so initServer is never called.
     */
    public void login(final String username, final String password, final String host, int port) {
        if (StringUtils.isEmpty(username)) {
            ToastUtils.showLongToast("请填写用户名");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showLongToast("请填写密码");
            return;
        }

        if (StringUtils.isEmpty(host)) {
            ToastUtils.showLongToast("请填写服务器地址");
            return;
        }

        if (port < 1 || port > 65535) {
            ToastUtils.showLongToast("端口填写错误");
            return;
        }

        if (!ServerUtils.initServer(host, port)) {
            ToastUtils.showLongToast("服务器地址或端口填写错误");
            return;
        }

        // Reached only after every check passes. The error callback and the completion callback
        // both clear this checked state again.
        view.setChecked(true);
        view.setVisible(AppPrefs.isApnEnable());

        // requestLogin runs first. Once it completes, the corp sync, the message sync followed by
        // the file-list sync, the schedule fetch and the contact fetch are merged and run side by
        // side. An error from any of them reaches the error callback, and every emitted item shows
        // the loading text.
        subscription = requestLogin(username, password)
                .concatWith(syncDeviceSettings()
                        .mergeWith(settings.syncMessages(true).concatWith(userPreferences.syncFileListWithResult()))
                        .mergeWith(fetchSchedules())
                        .mergeWith(fetchMessageTimestamp()))
                .compose(RxUtil.applySchedulers())
                .subscribe(RxUtil.createFullSubscriber(noop ->view.showError("正在加载数据..."), RxUtil.errorCallback(()->{
                    // Also runs when the login request itself fails, because concat and merge pass
                    // errors downstream.
                    ServerUtils.resetAppData();
                    view.setChecked(false);
                }),
                        () -> {
                            // Runs only after every merged sync has completed. The group sync uses
                            // the injected cache field.
                            MqttConnectionManager.getInstance(App.getInstance()).connect(true);
                            cache.syncGroups();
                            view.setChecked(false);
                            NotificationHelper.clearNotification(AppConstants.systemKickAction);
                            view.showLoading();
                        }));

        addSubscription(subscription);
    }

    /**
     * resetAppData runs here even when no login was started or the chain has already finished.
     */
    public void cancelLogin() {
        if(subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        ServerUtils.resetAppData();
    }

    /**
     * The JSON body carries only pushId. If reading the TelephonyManager device id throws, for
     * example for a missing permission, or the id is blank, Build.SERIAL is used instead. A JSON
     * error is logged and the request is still sent.
     */
    private Observable<Boolean> requestLogin(final String username, String password) {
        // login
        JSONObject params = new JSONObject();
        try {
            String deviceId = null;
            try {
                TelephonyManager tm = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
            } catch (Exception e) {
                Log.e("LoginPresenter", "loginRequest: no permission to get deviceId,", e);
            }

            if (StringUtils.isBlank(deviceId)) {
                deviceId = Build.SERIAL;
            }

            params.put("pushId", deviceId);

            AppPrefs.setCcPushId(deviceId);
        } catch (Exception e) {
            Log.e("LoginPresenter", "loginRequest: json put error,", e);
        }

        // Each field of the response is saved before true is emitted. cfg entries are copied one
        // at a time, and a null or empty cfg writes nothing.
        return apiService.login(username, password, params.toString()).map(data -> {
            AppPrefs.setCcToken(data.getToken());
            AppPrefs.setCcUid(data.getUid());
            AppPrefs.setCcUsername(username);

            AppPrefs.setCcPushType(data.getPushType());
            AppPrefs.setCcPushServer(data.getPushServer());
            AppPrefs.setCcPushPort(data.getPushPort());

            Map<String, String> cfg = data.getCfg();
            if(cfg != null && !cfg.isEmpty()) {
                Set<Map.Entry<String, String>> cfgPairs = cfg.entrySet();
                for(Map.Entry<String, String> entry:cfgPairs) {
                    AppPrefs.setSpCfg(entry.getKey(), entry.getValue());
                }
            }

            return true;
        });
    }

    private Observable<Boolean> syncDeviceSettings() {
        return deviceRegistry.syncCorps(true);
    }

    /**
     * The schedule timestamp is saved only when it is positive, so a ts of 0 keeps the previous
     * value.
     */
    private Observable<Boolean> fetchSchedules() {
        return apiService.fetchSchedules(null).map(data -> {
            messageRepository.saveSchedules(data.getScheds());
            long ts = data.getTs();
            if (ts > 0) {
                AppPrefs.setTsSchedule(ts);
            }

            return true;
        });
    }

    /**
     * Fetches contacts with a null argument. A ts of -1 saves nothing and emits false. Any other
     * value, including 0, saves the contact tree and its timestamp and emits true.
     */
    private Observable<Boolean> fetchMessageTimestamp() {
        return apiService.fetchContacts(null).map(data -> {
            long ts = data.getTs();

            if(ts != -1L) {
                messageRepository.saveContactTree(data);
                AppPrefs.setTsContactResult(ts);

                return true;
            }

            return false;
        });
    }

    @Override
    public void attachView(Upload.UploadView view) {
        super.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
    }
}
