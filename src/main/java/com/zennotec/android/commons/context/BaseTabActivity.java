/*
 * TabActivity base class that calls ActivityTracer.start on each resume and ActivityTracer.stop on
 * each pause, after the framework's handling.
 */
package com.zennotec.android.commons.context;

import android.app.TabActivity;

import com.zennotec.android.commons.log.ActivityTracer;

/**
 * Activity 入口类
 *
 * @see android.app.TabActivity
 */
public class BaseTabActivity extends TabActivity {

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracer.start(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityTracer.stop(this);
    }

}
