/*
 * Shows a developer diagnostics preference screen backed by the private "cocall_sp" file: push id,
 * MQTT connection state, push-server reachability, server version and platform version. onCreate
 * binds the preference file before inflating R.xml.develop_options, then looks up each
 * PreferTextStyle by key and fills it. Connection state and reachability are computed once on
 * creation and again whenever their entry is tapped, with results painted green or red.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.zennotec.cocall.App;
import com.zennotec.cocall.mqtt.MqttConnectionManager;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.RxUtil;
import com.zennotec.cocall.util.ServerUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.view.BasePreferenceFrag;
import com.zennotec.cocallmobile.ui.view.PreferTextStyle;
import com.zennotec.mobileplatform.PlatformManager;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class DevelopOptionsFrag extends BasePreferenceFrag {


//---------------------------------- 成员变量 -----------------------------------------------
    private PreferenceManager preferenceManager;
    private PreferTextStyle connectedStatePref;
    private PreferTextStyle checkConnectedPref;
    private PreferTextStyle pushIdPref;
    private PreferTextStyle serverVersionPref;
    private PreferTextStyle platformVersionPref;

//---------------------------------- 重写的方法 -----------------------------------------------


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferenceManager = getPreferenceManager();
        // Name and mode are set before addPreferencesFromResource; entries inflated before this
        // would bind to the default preferences file instead.
        preferenceManager.setSharedPreferencesMode(Context.MODE_PRIVATE);
        preferenceManager.setSharedPreferencesName("cocall_sp");

        addPreferencesFromResource(R.xml.develop_options);

        // Each key must exist in R.xml.develop_options as a PreferTextStyle, otherwise
        // findPreference returns null or the cast throws, and the setters below fail.
        pushIdPref = (PreferTextStyle) findPreference("push_id");
        connectedStatePref = (PreferTextStyle) findPreference("connected_state");
        checkConnectedPref = (PreferTextStyle) findPreference("check_connected");
        serverVersionPref = (PreferTextStyle) findPreference("server_ver");
        platformVersionPref = (PreferTextStyle) findPreference("platform_ver");

        pushIdPref.setStyledText(AppPrefs.getCcPushId());

        refreshConnectionState();

        connectedStatePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                refreshConnectionState();
                // Returning true marks the click as handled.
                return true;
            }
        });

        checkConnectivity();

        checkConnectedPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                checkConnectivity();
                return true;
            }
        });

        serverVersionPref.setStyledText("");

        platformVersionPref.setStyledText(PlatformManager.getPlatformVersion());
    }


//---------------------------------- 工具方法 -----------------------------------------------

    private SpannableStringBuilder buildGreenText(String content) {
        // Colours the whole string by spanning 0 to content.length(); for "已连接" that is 0 to 3.
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        ssb.setSpan(new ForegroundColorSpan(Color.GREEN), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    private SpannableStringBuilder buildRedText(String content) {
        // Same full-length span as buildGreenText, differing only in the red colour.
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        ssb.setSpan(new ForegroundColorSpan(Color.RED), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    private void refreshConnectionState() {
        // Reads the MQTT state synchronously from the singleton bound to the application context,
        // so the label reflects only the moment of this call.
        MqttConnectionManager mqttMgr = MqttConnectionManager.getInstance(App.getInstance());
        boolean connected = mqttMgr.isConnected();
        if (connected) {
            connectedStatePref.setStyledText(buildGreenText("已连接"));
        } else {
            connectedStatePref.setStyledText(buildRedText("已断开"));
        }
    }

    private void checkConnectivity() {
        // The host is captured when just() runs, while the port is read later inside map, at probe
        // time.
        Observable.just(AppPrefs.getCcPushServer())
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String ccPushServerHost) {
                        // ServerUtils.canConnect returns the Boolean that becomes the stream item
                        // delivered to showConnectResult.
                        return ServerUtils.canConnect(ccPushServerHost, AppPrefs.getCcPushPort());
                    }
                })
                .compose(RxUtil.<Boolean>defaultTransformer())
                .subscribe(RxUtil.<Boolean>createSubscriber(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean reachable) {
                        showConnectResult(reachable);
                    }
                }));
    }

    private void showConnectResult(Boolean reachable) {
        // Unboxing reachable means a null item would throw NullPointerException; true shows "连通"
        // in green, false shows "不连通" in red.
        if (reachable) {
            checkConnectedPref.setStyledText(buildGreenText("连通"));
        } else {
            checkConnectedPref.setStyledText(buildRedText("不连通"));
        }
    }

}
