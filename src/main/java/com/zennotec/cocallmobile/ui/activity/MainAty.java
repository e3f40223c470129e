/*
 * Root screen of the app. It requests the manifest permissions and paints the window background.
 * On first creation it shows the login fragment when no token is stored and the main fragment
 * otherwise. isResumed and logoutPending connect onLogoutEvent to the lifecycle: a logout that
 * arrives while the activity is not resumed sets the flag, and onPostResume later carries out the
 * switch to login. onResume clears the kick-off notification and reconnects MQTT whenever a token
 * is present.
 */
package com.zennotec.cocallmobile.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import butterknife.BindColor;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.zennotec.cocall.App;
import com.zennotec.cocall.base.SimpleActivity;
import com.zennotec.cocall.model.dto.LevelState;
import com.zennotec.cocall.mqtt.MqttConnectionManager;
import com.zennotec.cocall.util.AppConstants;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.NotificationHelper;
import com.zennotec.cocall.util.ToastUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.fragment.LoginFrag;
import com.zennotec.cocallmobile.ui.fragment.MainFrag;

public class MainAty extends SimpleActivity {

    /**
     * True from onResume until onPause; tells onLogoutEvent whether it can navigate at once.
     */
    private boolean isResumed = false;
    /**
     * Set when a logout arrives while not resumed; consumed once by onPostResume.
     */
    private boolean logoutPending = false;

    /**
     * Filled from R.color.main_bg by MainAty_ViewBinding.
     */
    @BindColor(R.color.main_bg)
    int bgColor;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_main;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both callbacks are empty, so the result of the permission request does not change what
        // this screen does.
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(MainAty.this, new PermissionsResultAction() {
            @Override
            public void onDenied(String s) {
            }

            @Override
            public void onGranted() {
            }
        });
        // Relies on bgColor having been bound before initData runs.
        getWindow().setBackgroundDrawable(new ColorDrawable(bgColor));
        setBackgroundRes(R.drawable.common_bg);
        // On recreation the fragment manager restores the earlier fragment, so neither fragment is
        // added again.
        if (savedInstanceState == null) {
            if (AppPrefs.getCcToken() == null) { //登录检测
                addFragment(R.id.fl_main_content, LoginFrag.newInstance());//登录
            } else {
                addFragment(R.id.fl_main_content, MainFrag.newInstance());//主页
            }
        }
    }


    @Override
    public void onBackPressedSupport() {
        // With two or more back-stack entries the top one is popped; with one or none the task
        // moves to the background instead of the activity finishing, so the root fragment is never
        // popped.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            popFragment();
        }else{
            moveTaskToBack(true);
        }
    }

    private void navigateToLogin() {
        replaceFragment(LoginFrag.newInstance());
    }

    @Override
    public void onLogoutEvent(LevelState msg) {
        // The toast shows only while this window has focus; navigation below happens for any
        // level.
        if (msg.getLevel() == 2 && hasWindowFocus()) {//被其它终端踢下线
            ToastUtils.showToast("您的账户已在其他移动终端登录");
        }
        // Switching fragments only while resumed; otherwise the switch waits for onPostResume.
        if (isResumed) {
            navigateToLogin();
        } else {
            logoutPending = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationHelper.clearNotification(AppConstants.systemKickAction);//清除被踢下线通知
        isResumed = true;
        if (AppPrefs.getCcToken() != null) {
            // Runs on every resume with a token, so returning to the app always asks the
            // connection manager to connect.
            MqttConnectionManager.getInstance(App.getInstance()).connect(false);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The flag is cleared before navigating so a single logout leads to login only once.
        if (logoutPending) {
            logoutPending = false;
            navigateToLogin();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }
}
