/*
 * Activity base class that calls ActivityTracer.start on each resume and ActivityTracer.stop on
 * each pause, after the framework's own handling.
 */
package com.zennotec.android.commons.context;

import android.app.Activity;

import com.zennotec.android.commons.log.ActivityTracer;

/**
 * Activity 入口类
 *
 * @see android.app.Activity
 */
public class BaseActivity extends Activity {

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
