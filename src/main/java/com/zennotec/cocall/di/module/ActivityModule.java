/*
 * Provides the wrapped fragment's activity, read at call time, so the result is null before attach
 * or after detach.
 */
package com.zennotec.cocall.di.module;

import android.app.Activity;
import android.support.v4.app.Fragment;

import dagger.Provides;

public class ActivityModule {

    private Fragment fragment;

    public ActivityModule(Fragment fragment) {
        this.fragment = fragment;
    }

    @Provides
    public Activity provideActivity() {
        return fragment.getActivity();
    }
}
