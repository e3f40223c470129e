/*
 * Hosts AddDisGroupFrag and hands it the launching intent's extras unchanged, keeping two of those
 * extras so finish can pick the closing animation.
 */
package com.zennotec.cocallmobile.ui.activity;

import android.os.Bundle;

import com.zennotec.cocall.base.SimpleActivity;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.fragment.AddDisGroupFrag;

public class AddDisGroupAty extends SimpleActivity {

    /**
     * Taken from the "type" extra; finish calls equals on it, so the intent must carry this key.
     */
    private String type;
    /**
     * Taken from the "uid" extra with Bundle.getInt, which yields 0 when the key is absent, so a
     * missing uid counts as 0 in finish.
     */
    private Integer uid;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_add_dis_group;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Requires extras on the launching intent; a null bundle would fail on the next line.
        Bundle bundleData = getIntent().getExtras();
        type = bundleData.getString("type");
        uid = bundleData.getInt("uid");
        AddDisGroupFrag fragment = AddDisGroupFrag.newInstance(bundleData);
        addFragment(R.id.lay_frag_content, fragment);
    }

    @Override
    public void finish() {
        super.finish();
        // Example: type "type_create_group" with uid 0 slides right; the same type with uid 7, or
        // any other type, uses the top-out animation for both directions.
        if (type.equals("type_create_group") && uid == 0) {
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        } else {
            overridePendingTransition(R.anim.dialog_slide_top_out, R.anim.dialog_slide_top_out);
        }
    }
}
