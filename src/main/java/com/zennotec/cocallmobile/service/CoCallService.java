/*
 * Extends the MQTT push service so it stays in the foreground and shows a floating caller card
 * when a number found in the local contact store rings in or is dialled out. onCreate registers a
 * call-state listener and an outgoing-call receiver. Both route the number to showCallerForNumber,
 * which looks it up in Realm and passes a detached profile and a department path to showFloatView.
 * floatView, windowManager and floatLayoutParams are shared by the touch, click, call-state and
 * onDestroy paths. Each path that removes the card sets floatView to null, so the later paths skip
 * it.
 */
package com.zennotec.cocallmobile.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotec.cocall.App;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.util.AvatarLoader;

import io.realm.Realm;

import java.lang.reflect.Field;

import org.eclipse.paho.android.service.MqttService;

/**
 * Mqtt消息推送服务类
 */
public class CoCallService extends MqttService {
    /**
     * Holds the caller card currently on screen, or null when none is shown; every removal path
     * checks it first.
     */
    LinearLayout floatView;
    WindowManager.LayoutParams floatLayoutParams;
    WindowManager windowManager;
    /**
     * Cached status bar height in pixels. 0 means it has not been looked up yet, and -1 stays if
     * the lookup failed.
     */
    int statusBarHeight;
    private ContactRepository callNameResolver;
    /**
     * Set when an outgoing call is announced, so the next OFFHOOK or IDLE state does not remove
     * the card that this call just showed.
     */
    private boolean outgoingCallPending = false;

    @Override
    public void onCreate() {
        super.onCreate();
        registerCallListeners();
        callNameResolver = new ContactRepository(this);
    }

    /**
     * 进出去电显示注册------进入的电话拦截是使用得系统拦截
     */
    public void registerCallListeners() {
        TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        PhoneCallListener callListener = new PhoneCallListener();
        telManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);

        IntentFilter callServiceIntentFilter = new IntentFilter();
        callServiceIntentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        OutgoingCallReceiver callReceiver = new OutgoingCallReceiver();
        registerReceiver(callReceiver, callServiceIntentFilter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Below API level 18 the service goes to the foreground directly. From 18 on it also
        // starts CoCallInnerService, which takes the same notification id and then stops.
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(518, new Notification());
        } else {
            startService(new Intent(this, CoCallInnerService.class));
            startForeground(518, new Notification());
        }

        // The MQTT parent still handles the start command and decides the restart behaviour.
        return super.onStartCommand(intent, flags, startId);
    }

    private void showCallerForNumber(final String number) {
        // A null or empty number, such as a withheld caller, shows nothing.
        if (number == null || number.equals("")) {
            return;
        }

        Realm realm = Realm.getDefaultInstance();
        try {
            // The lookup runs in a transaction on a Realm that is closed in finally. The profile
            // is therefore copied out with copyFromRealm before the card uses it.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Matches the number exactly as received against the stored mobile field. A
                    // format difference, such as a country prefix, gives no match.
                    UserProfile userProfile = realm.where(UserProfile.class).equalTo("mobile", number).findFirst();
                    if (userProfile != null) {
                        String buildDeptPath = callNameResolver.buildDeptPath(realm, userProfile.getId());
                        showFloatView(realm.copyFromRealm(userProfile), buildDeptPath);
                    }
                }
            });
        } finally {
            realm.close();
        }
    }

    private void showFloatView(UserProfile contactsEntity, String buildDeptPath) {
        // The height is looked up once and then reused. A failed lookup stores -1, which is not
        // zero, so it is not retried.
        if (statusBarHeight == 0) {
            statusBarHeight = getStatusBarHeight(App.getInstance());
        }
        floatLayoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);

        // The window is not focusable, so the screen underneath keeps input. It spans the full
        // width and is centred horizontally.
        floatLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        floatLayoutParams.format = 1;
        floatLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        floatLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        floatLayoutParams.x = 0;
        floatLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        floatLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        LayoutInflater inflater = LayoutInflater.from(getApplication());
        floatView = (LinearLayout) inflater.inflate(R.layout.float_call_disp, null);

        // Measures the card with unspecified specs to learn its natural height before it is
        // attached.
        floatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Passes the offset that centres the card on the screen's long side to
        // AppPrefs.getCallCardPosition. For example, longSide 1920 and a 400 px card give 760. The
        // release handler writes the dragged position back with setCallCardPosition.
        floatLayoutParams.y = AppPrefs.getCallCardPosition((App.longSide - floatView.getMeasuredHeight()) / 2);

        windowManager.addView(floatView, floatLayoutParams);
        // 实现浮动窗口上下移动的效果
        floatView.setOnTouchListener(new View.OnTouchListener() {
            // 手指按下时触点与悬浮窗位置的偏移
            float y;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // On touch-down, y stores the finger's distance from the card's centre after
                    // removing the status bar, so the card does not jump. For example, rawY 900,
                    // params.y 700, card height 200 and status bar 50 give y 50.
                    y = event.getRawY() - floatLayoutParams.y - floatView.getHeight() / 2 - statusBarHeight;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (floatView != null) {
                        // A move keeps that same offset. With the numbers above, rawY 1000 gives
                        // params.y 1000 - 100 - 50 - 50 = 800.
                        floatLayoutParams.y = (int) (event.getRawY() - floatView.getHeight() / 2 - statusBarHeight - y);
                        windowManager.updateViewLayout(floatView, floatLayoutParams);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Saves the final position on release or cancel, so the next card opens where
                    // this one was left. Returning false leaves the event unconsumed.
                    AppPrefs.setCallCardPosition(floatLayoutParams.y);
                }
                return false;
            }
        });
        // 点击后消失
        View findViewById = floatView.findViewById(R.id.cancel_disp);
        findViewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floatView != null) {
                    // Setting floatView to null after removal stops a second removeView from the
                    // call-state or onDestroy paths.
                    windowManager.removeView(floatView);
                    floatView = null;
                }
            }
        });
        // 设置内容
        TextView contact_name = (TextView) floatView.findViewById(R.id.contacts_name);
        TextView contact_ogn = (TextView) floatView.findViewById(R.id.contact_ogn);
        ImageView contactImg = (ImageView) floatView.findViewById(R.id.contactImg);

        int userId = contactsEntity.getId();
        contact_name.setText(contactsEntity.getName());
        contact_ogn.setText(buildDeptPath);
        AvatarLoader.loadAvatarInContext(this, contactImg, userId, contactsEntity.getType(), contactsEntity.getUserId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(floatView!=null){
            windowManager.removeView(floatView);
            floatView = null;
        }
    }

    private int getStatusBarHeight(Context context) {
        // Returns -1 if reflection on the internal dimension class fails.
        int statusBar = -1;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            // Reads the resource id of the platform status_bar_height dimension from the internal
            // R class by reflection, then resolves it to pixels.
            int x = Integer.parseInt(field.get(o).toString());
            statusBar = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBar;
    }

    public static class CoCallInnerService extends Service {
        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Enters the foreground with the same notification id as the outer service and leaves
            // it at once, removing the notification, then stops itself.
            startForeground(518, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
    }

    class OutgoingCallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                // The flag is set before the lookup, so the OFFHOOK state that follows dialling
                // skips removing the card.
                outgoingCallPending = true;

                String outgoingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                showCallerForNumber(outgoingNumber);
            }
        }
    }

    class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    showCallerForNumber(incomingNumber);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_IDLE:
                    // The flag absorbs only the first OFFHOOK or IDLE after an outgoing call; the
                    // next one, such as the IDLE at hang-up, removes the card. For a call not
                    // flagged as outgoing, answering or hanging up removes it directly.
                    if (outgoingCallPending) {
                        outgoingCallPending = false;
                        return;
                    }
                    if (floatView != null) {
                        windowManager.removeView(floatView);
                        floatView = null;
                    }
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }
}
