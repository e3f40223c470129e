/*
 * Adds FavDisGroupFrag into lay_frag_content on first creation and replaces the closing animation
 * with a slide to the right.
 */
package com.zennotec.cocallmobile.ui.activity;

import android.os.Bundle;

import com.zennotec.cocall.base.SimpleActivity;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.fragment.FavDisGroupFrag;

/**
 * Hosts FavDisGroupFrag, the favourite discussion groups opened from the contacts tab.
 */
public class FavDisGroupAty extends SimpleActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.aty_fav_dis_group;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Skipped on restore because the saved fragment is re-created by the fragment manager, and
        // adding it again would show two.
        if (savedInstanceState == null) {
            addFragment(R.id.lay_frag_content, FavDisGroupFrag.newInstance());
        }
    }

    @Override
    public void finish() {
        // super.finish() runs first so the slide-right pair replaces the default exit animation.
        super.finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
}
