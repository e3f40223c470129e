/*
 * Hosts SendImgFrag in lay_frag_content and gives it the launching intent's extras unchanged.
 */
package com.zennotec.cocallmobile.ui.activity;

import android.os.Bundle;

import com.zennotec.cocall.base.SimpleActivity;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.fragment.SendImgFrag;

public class SendImgAty extends SimpleActivity{
    @Override
    protected int getLayoutId() {
        return R.layout.aty_send_img_msg;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The fragment is added on every initData call, with no check of the saved state.
        Bundle bundleData = getIntent().getExtras();
        addFragment(R.id.lay_frag_content, SendImgFrag.newInstance(bundleData));
    }
}
