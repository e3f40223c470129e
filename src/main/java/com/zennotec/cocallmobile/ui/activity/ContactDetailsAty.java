/*
 * Shows contact details by forwarding this activity's extras untouched to ContactDetailsFrag; it
 * has no finish override, so the default exit animation plays.
 */
package com.zennotec.cocallmobile.ui.activity;

import android.os.Bundle;

import com.zennotec.cocall.base.SimpleActivity;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.fragment.ContactDetailsFrag;

/**
 * Hosts ContactDetailsFrag; the extras ("id", "isShow") are handed over as is.
 */
public class ContactDetailsAty extends SimpleActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.aty_contact_details;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Checked so a restored activity does not add a second fragment on top of the restored
        // one.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            addFragment(R.id.lay_frag_content, ContactDetailsFrag.newInstance(bundle));
        }
    }
}
