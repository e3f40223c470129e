/*
 * Shows a web page by passing this activity's intent extras, whole, to AppFrag on first creation;
 * closing plays a slide-right animation.
 */
package com.zennotec.cocallmobile.ui.activity;

import android.os.Bundle;

import com.zennotec.cocall.base.SimpleActivity;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.fragment.AppFrag;

/**
 * Web page for the "url" extra, shown by AppFrag (its WebView loads the "url" argument).
 */
public class AppWebAty extends SimpleActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.aty_app_web;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // The bundle is forwarded whole, so any extra key a caller adds reaches AppFrag with
            // no change here.
            Bundle bundle = getIntent().getExtras();
            addFragment(R.id.lay_frag_content, AppFrag.newInstance(bundle));
        }
    }

    @Override
    public void finish() {
        // The slide-right pair set after finish replaces the default exit animation.
        super.finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
}
