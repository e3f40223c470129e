/*
 * Hosts ForwardFrag, passing the launching intent's extras through, and closes with the top-slide
 * dialog animations.
 */
package com.zennotec.cocallmobile.ui.activity;

import android.os.Bundle;

import com.zennotec.cocall.base.SimpleActivity;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.fragment.ForwardFrag;

public class ForwardAty extends SimpleActivity{
    @Override
    protected int getLayoutId() {
        return R.layout.aty_forward;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundleData = getIntent().getExtras();
        ForwardFrag aaFrag = ForwardFrag.newInstance(bundleData);
        addFragment(R.id.lay_frag_content, aaFrag);
    }

    @Override
    public void finish() {
        super.finish();
        // Unlike AddDisGroupAty's top-out case, this closing transition pairs a slide-in with a
        // slide-out.
        overridePendingTransition(R.anim.dialog_slide_top_in, R.anim.dialog_slide_top_out);
    }
}
