/*
 * Opens the file chooser: newIntent stores a session id and a type, and initData forwards those
 * extras to ChooseFileFrag.
 */
package com.zennotec.cocallmobile.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zennotec.cocall.base.SimpleActivity;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.fragment.ChooseFileFrag;

public class ChooseFileAty extends SimpleActivity {
    /**
     * type is unboxed by putInt, so it must not be null.
     */
    public static Intent newIntent(Context context,String sid,Integer type){
        Intent intent = new Intent(context,ChooseFileAty.class);
        Bundle bundle=new Bundle();
        bundle.putString("sid", sid);
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        return intent;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.aty_choose_file;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // If the activity starts without extras, no fragment is added and the container stays
        // empty.
        if (bundle != null) {
            addFragment(R.id.lay_frag_content, ChooseFileFrag.newInstance(bundle));
        }
    }
}
