/*
 * Hosts CreateScheduleFrag, passing the launching intent's extras through, and slides to the right
 * when closing.
 */
package com.zennotec.cocallmobile.ui.activity;

import android.os.Bundle;

import com.zennotec.cocall.base.SimpleActivity;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.fragment.CreateScheduleFrag;

public class CreateScheduleAty extends SimpleActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.aty_create_schedule;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Nothing is added when the intent has no extras.
        if (bundle != null) {
            addFragment(R.id.lay_frag_content,CreateScheduleFrag.newInstance(bundle));
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that this animation replaces the default closing
        // transition.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
}
