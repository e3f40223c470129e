/*
 * FragmentActivity base class that calls ActivityTracer.start on each resume and
 * ActivityTracer.stop on each pause, each after the superclass call.
 */
package com.zennotec.android.commons.context;

import android.support.v4.app.FragmentActivity;

import com.zennotec.android.commons.log.ActivityTracer;

/**
 * Activity 入口类
 *
 * @see android.support.v4.app.FragmentActivity
 */
public class BaseFragmentActivity extends FragmentActivity {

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
