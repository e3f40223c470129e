/*
 * Hosts ShowSearchMsgFrag in lay_frag_content and gives it the launching intent's extras
 * unchanged.
 */
package com.zennotec.cocallmobile.ui.activity;

import android.os.Bundle;

import com.zennotec.cocall.base.SimpleActivity;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.fragment.ShowSearchMsgFrag;

public class ShowSearchMsgAty extends SimpleActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.aty_show_search_msg;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // There is no null or saved-state check, so the fragment is added on each initData call.
        Bundle bundleData = getIntent().getExtras();
        addFragment(R.id.lay_frag_content, ShowSearchMsgFrag.newInstance(bundleData));
    }
}
