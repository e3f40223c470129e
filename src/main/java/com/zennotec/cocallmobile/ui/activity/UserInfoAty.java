/*
 * Shows a user's profile by handing this activity's extras untouched to UserInfoFrag on first
 * creation; the exit animation is the default.
 */
package com.zennotec.cocallmobile.ui.activity;

import android.os.Bundle;

import com.zennotec.cocall.base.SimpleActivity;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.fragment.UserInfoFrag;

/**
 * Hosts UserInfoFrag; the extras ("uid") are handed over as is.
 */
public class UserInfoAty extends SimpleActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.aty_user_info;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Guarded so a restore does not add a second profile fragment.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            addFragment(R.id.lay_frag_content, UserInfoFrag.newInstance(bundle));
        }
    }
}
