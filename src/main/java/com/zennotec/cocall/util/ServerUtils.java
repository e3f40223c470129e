package com.zennotec.cocall.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.zennotec.cocall.App;
import com.zennotec.cocall.model.dto.LevelState;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.pojo.ParamItem;
import com.zennotec.cocall.mqtt.MqttConnectionManager;
import com.zennotec.mobileplatform.PlatformManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 服务器相关函数
 */
public class ServerUtils {
    /**
     * Built once from the stored address when the class loads; initServer replaces it later.
     */
    private static String baseUrl = "http://" + AppPrefs.getServerAddr() + ":"
            + AppPrefs.getServerPort();

    /**
     * 获取服务器基础地址
     *
     * @return 服务器基础地址
     */
    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * init server address. such as: (host, port) = ("192.168.10.25", 8080),
     * baseUrl = "http://192.168.10.25:8080"
     *
     * @param host 主机
     * @param port 端口
     * @return 设置是否成功
     */
    public static boolean initServer(String host, int port) {
        boolean b = false;
        try {
            // baseUrl is set before reloadApi and before the preferences are saved. If reloadApi
            // throws, baseUrl keeps the new value, the preferences keep the old one, and false is
            // returned.
            baseUrl = "http://" + host + ":" + port;
            ApiClient.reloadApi();

            AppPrefs.setServerAddr(host);
            AppPrefs.setServerPort(port);

            b = true;
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e, "初始化网络请求失败");
        }
        return b;
    }

    /**
     * 清除应用程序数据
     */
    public static void resetAppData() {
        // These values must be read before clearAll, which erases them; they are written back
        // straight after it.
        final String server_addr = AppPrefs.getServerAddr();
        int server_port = AppPrefs.getServerPort();
        String ccUsername = AppPrefs.getCcUsername();
        boolean showAppTips = AppPrefs.isShowAppTips();
        boolean refuseApnShortcut = AppPrefs.isRefuseApnShortcut();
        boolean confirmApnShortcut = AppPrefs.isConfirmApnShortcut();
        boolean isOffMsg = AppPrefs.isReceiveMsg();
        boolean isSoundsAble = AppPrefs.isSoundsAble();
        boolean isVibrateAble = AppPrefs.isVibrateAble();
        boolean downloadHeadImg1 = AppPrefs.isDownloadHeadImg();

        // 清楚配置
        AppPrefs.clearAll();

        AppPrefs.setServerAddr(server_addr);
        AppPrefs.setServerPort(server_port);
        AppPrefs.setCcUsername(ccUsername);
        AppPrefs.setShowAppTips(showAppTips);
        AppPrefs.setRefuseApnShortcut(refuseApnShortcut);
        AppPrefs.setConfirmApnShortcut(confirmApnShortcut);
        AppPrefs.setReceiveMsg(isOffMsg);
        AppPrefs.setSoundsAble(isSoundsAble);
        AppPrefs.setVibrateAble(isVibrateAble);
        AppPrefs.setDownloadHeadImg(downloadHeadImg1);

        // 清除Cookies
        clearCookies();

        // 清除realm缓存数据
        io.realm.Realm defaultRealm = io.realm.Realm.getDefaultInstance();
        try {
            defaultRealm.executeTransaction(new io.realm.Realm.Transaction() {
                @Override
                public void execute(io.realm.Realm realm) {
                    realm.deleteAll();
                }
            });
        } finally {
            // The Realm instance is closed even if the delete transaction throws.
            defaultRealm.close();
        }

        // 清除内存缓存user
        App.getInstance().setCurrentUser((ParamItem) null);

        com.zennotec.mobile.common.shortcutbadger.b.a(App.getInstance());
    }

    /**
     * Logs out without setting a level, so the posted LevelState keeps its default level.
     */
    public static void logout() {
        logoutWithEvent(false);
    }

    /**
     * 登出并重置应用程序数据
     */
    public static void logoutWithEvent(boolean ifNormal) {
        // Connections and notifications are closed before the data wipe, and the event is posted
        // last, so subscribers see a state that is already cleared.
        PlatformManager.closeAll();
        // 断开MQTT连接
        MqttConnectionManager.getInstance(App.getInstance()).disconnect();
        // 取消所有通知(通知消息)
        NotificationHelper.clearAll();

        // 清除应用程序数据
        resetAppData();

        // 发送登出事件
        LevelState levelState = new LevelState();
        if (ifNormal) {
            levelState.setLevel(2);
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(levelState);
    }

    public static boolean isCcScheme(String url) {
        return url == null || url.length() < 5 ? false : url.startsWith("cc://");
    }

    public static String toHttpUrl(String url) {
        return isCcScheme(url) ? (ServerUtils.getBaseUrl() + "/" + url.substring(5)) : url;
    }

    /**
     * 清除本地cookies数据
     */
    public static void clearCookies() {
        CookieManager.getInstance().removeAllCookie();
        // sync pushes the removal from memory to persistent storage.
        CookieSyncManager.getInstance().sync();
    }

    public static boolean canConnect(String serverHost, int port) {
        boolean result = true;

        // Connect waits at most 2000 ms. An unresolved host, a refusal or a timeout gives false
        // and is logged, and the socket is closed in every case.
        Socket socket = new Socket();
        try {
            // 新建Socket,尝试连接
            socket.connect(new InetSocketAddress(serverHost, port), 2000);
        } catch (Exception e) {
            result = false;
            com.orhanobut.logger.Logger.e("checkAPN: serverHost=%s, port=%s: %s",
                    serverHost, port, e.getMessage());
        } finally {
            try {
                socket.close();
            } catch (IOException ioex) {
                com.orhanobut.logger.Logger.e("socket close error: %s", ioex.getMessage());
            }
        }
        return result;
    }

    public static String getVersionName(Context context) {
        // Stays "" when the package cannot be found.
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    /**
     * 获取当前apk的版本号
     */
    public static int getVersionCode() {
        // Stays 0 when the package cannot be found.
        int versionCode = 0;
        Context context = App.getInstance();

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionCode;
    }

    /**
     * 修改文件的权限,例如"777"等
     */
    public static void changeFileMode(String mode, String destDir) {
        try {
            String command = "chmod " + mode + " " + destDir;
            Runtime runtime = Runtime.getRuntime();
            // exec starts chmod as a separate process and returns without waiting; the exit status
            // is not checked.
            runtime.exec(command);
        } catch (IOException e) {
            com.orhanobut.logger.Logger.e(e, "chmod failed");
        }
    }
}
