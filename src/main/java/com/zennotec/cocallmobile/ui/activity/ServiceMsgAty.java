/*
 * Opens a service message screen: newIntent stores an id and a name under "misId" and "misName",
 * and initData reads both back and hands them to ServiceMsgFrag.
 */
package com.zennotec.cocallmobile.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zennotec.cocall.base.SimpleActivity;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.fragment.ServiceMsgFrag;

public class ServiceMsgAty extends SimpleActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.aty_service_msg;
    }
    /**
     * The two strings are the only data this screen carries to its fragment.
     */
    public static Intent newIntent(Context context,String misId, String misName){
        Intent intent=new Intent(context, ServiceMsgAty.class);
        Bundle bundle=new Bundle();
        bundle.putString("misId", misId);
        bundle.putString("misName", misName);
        intent.putExtras(bundle);
        return intent;
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only on first creation; a recreated activity keeps the fragment restored from saved
        // state instead of adding a duplicate.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // The values are unpacked here rather than forwarding the bundle, so any other
                // extras are dropped.
                addFragment(R.id.lay_frag_content, ServiceMsgFrag.newInstance(bundle.getString("misId"), bundle.getString("misName")));
            }
        }
    }
}
