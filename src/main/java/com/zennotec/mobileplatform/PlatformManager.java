/*
 * Static entry point for the platform. initialize stores the application context, loads the
 * configuration layers and creates the cookie sync manager, so it has to run before closeAll,
 * which broadcasts on that stored context, and before setCookie, which uses the sync manager
 * created there. openWebMain hands the target URL to WebMainActivity in the "url" extra. closeAll
 * sends the action that each open WebMainActivity listens for in order to finish itself.
 */
package com.zennotec.mobileplatform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.library.android.widget.basic.config2.ConfigLoader;
import com.library.android.widget.browser.util.WebappConfig;
import com.zennotec.mobileplatform.activity.WebMainActivity;
import com.zennotec.mobileplatform.storage.PlatformConfig;

/**
 * @DESC：移动平台管理类
 */

public class PlatformManager {

    private static Context appContext;

    public static void initialize(Context appcontext){
        appContext = appcontext;
        //初始化配置信息
        ConfigLoader.init(appcontext);
        WebappConfig.init(appcontext);
        PlatformConfig.initDefault(appcontext);
        //初始化createInstance
        CookieSyncManager.createInstance(appcontext);

    }
    /**
     * 设置cookie
     */
    public static void setCookie(String url, String cookieResult){
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);

        cookieManager.setCookie(url, cookieResult);
        // Flushes the in-memory cookie to persistent storage so the web view can read it on its
        // next request.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 打开主页面
     */
    public static void openWebMain(Activity context, String targetUrl){
        Intent intent = new Intent();
        intent.setClass(context, WebMainActivity.class);
        intent.putExtra("url", targetUrl);
        context.startActivity(intent);
    }

    /**
     * 获得移动平台版本号
     */
    public static String getPlatformVersion(){
        // Returns null when the key is missing from the loaded properties, including when the
        // asset could not be read.
        return PlatformConfig.getProperty("platform.version");
    }

    public static void closeAll(){
        Intent i = new Intent();
        i.setAction("platform.closeAll");
        appContext.sendBroadcast(i);
    }


}
