/*
 * Signs in, runs the CoCallService that MainFrag asked to start, and drives the phone's call state
 * through Robolectric shadows. It then checks the caller card the service adds to the
 * WindowManager: its texts for a ringing number, a drag that moves it and is saved, cancel, and an
 * outgoing call.
 */
package com.zennotec.cocallmobile.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocallmobile.AppHarness;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.activity.MainAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** Job 35: CoCallService, started by MainFrag, shows the caller card of a user of the store. */
@RunWith(RobolectricTestRunner.class)
public class CallerCardJobsTest {
    private final AppHarness app = new AppHarness();
    /**
     * Set only once the test has built the service; tearDown destroys it before stopping the
     * harness.
     */
    private ServiceController<CoCallService> service;

    @Before
    public void setUp() throws Exception {
        app.start();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        app.stop();
    }

    /** The caller card on screen, or null. */
    private static View card() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // ShadowWindowManagerImpl lists the views added directly to the window manager; the card
        // is the one holding a contacts_name view.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        for (View v : views) {
            if (v.findViewById(R.id.contacts_name) != null) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void incomingAndOutgoingCallsShowTheCallerCard() throws Exception {
        final MainAty activity = app.signedIn("zhangsan");
        // MainFrag starts the service; Robolectric only records that, so the test runs it
        Intent start;
        // Started services are recorded in order, and each call takes the next one; other services
        // are skipped, and running out before CoCallService fails the test.
        do {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("CoCallService not started", start);
        } while (!CoCallService.class.getName().equals(start.getComponent().getClassName()));
        service = Robolectric.buildService(CoCallService.class, start).create().startCommand(0, 1);

        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing with this number notifies the call-state listeners; idle() then runs what they
        // posted to the main looper.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800000002");
        AppHarness.idle();
        View card = card();
        assertNotNull("no caller card", card);
        // screenOf lists only shown texts, top to bottom: the cancel label, the name and the
        // organisation line.
        assertEquals("取消\n李四\n示例集团/研发部\n", AppHarness.screenOf(card));

        // dragged 200 px down: the card moves and keeps its place for the next call
        int y0 = ((WindowManager.LayoutParams) card.getLayoutParams()).y;
        // All three events share time t, and y goes from 100 to 300, so the card should move by
        // 300 - 100 = 200 px, for example from y0 = 0 to y = 200.
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 300, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 300, 0));
        int y = ((WindowManager.LayoutParams) card.getLayoutParams()).y;
        assertEquals(y0 + 200, y);
        // -1 is returned when no position was saved, so a match shows that the drag was stored.
        assertEquals(y, AppPrefs.getCallCardPosition(-1));
        card.findViewById(R.id.cancel_disp).performClick();
        assertNull(card());

        // an outgoing call to wangwu: the card stays while the call is picked up, and goes when it ends
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
                .putExtra(Intent.EXTRA_PHONE_NUMBER, "13800000003"));
        AppHarness.idle();
        // The broadcast is handled during idle(); the card reopens for the dialled number at the
        // saved y.
        assertEquals("王五", ((TextView) card().findViewById(R.id.contacts_name)).getText().toString());
        assertEquals(y, ((WindowManager.LayoutParams) card().getLayoutParams()).y);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "13800000003");
        AppHarness.idle();
        // Off-hook keeps the card; only the IDLE state below removes it.
        assertNotNull(card());
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, "13800000003");
        AppHarness.idle();
        assertNull(card());
    }
}
