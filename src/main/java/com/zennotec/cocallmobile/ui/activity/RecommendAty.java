/*
 * Adds RecommendFrag into lay_frag_content once and slides out to the right when the user leaves.
 */
package com.zennotec.cocallmobile.ui.activity;

import android.os.Bundle;

import com.zennotec.cocall.base.SimpleActivity;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.fragment.RecommendFrag;

/**
 * Hosts RecommendFrag, opened from the settings list.
 */
public class RecommendAty extends SimpleActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.aty_recommend;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Skipped on restore, where the fragment manager has already brought the fragment back.
        if (savedInstanceState == null) {
            addFragment(R.id.lay_frag_content, RecommendFrag.newInstance());
        }
    }

    @Override
    public void finish() {
        // The transition must follow super.finish() to replace the default exit animation.
        super.finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
}
