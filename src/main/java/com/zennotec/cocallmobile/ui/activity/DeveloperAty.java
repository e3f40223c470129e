package com.zennotec.cocallmobile.ui.activity;

import android.os.Bundle;

import com.zennotec.cocall.base.SimpleActivity;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.fragment.DevelopFrag;

/**
 * Hosts DevelopFrag.
 */
public class DeveloperAty extends SimpleActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.aty_developer;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This fragment gets the host activity directly, not a bundle of extras.
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            addFragment(R.id.lay_frag_content, new DevelopFrag(activity));
        }
    }
}
