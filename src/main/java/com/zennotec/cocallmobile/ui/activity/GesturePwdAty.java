/*
 * Adds GesturePwdFrag once into lay_frag_content; with no finish override, it closes with the
 * default animation.
 */
package com.zennotec.cocallmobile.ui.activity;

import android.os.Bundle;

import com.zennotec.cocall.base.SimpleActivity;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.fragment.GesturePwdFrag;

/**
 * Lock screen: hosts GesturePwdFrag, started by AppLockCallbacks.
 */
public class GesturePwdAty extends SimpleActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.aty_gesture_pwd;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only on first creation, so a restore does not stack a second lock fragment.
        if (savedInstanceState == null) {
            addFragment(R.id.lay_frag_content, GesturePwdFrag.newInstance());
        }
    }
}
