/*
 * Shows a set of already chosen files: newIntent packs the session id, a type, the list of file
 * paths and a size into extras, and initData hands that bundle unchanged to CheckedFileFrag.
 */
package com.zennotec.cocallmobile.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zennotec.cocall.base.SimpleActivity;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.fragment.CheckedFileFrag;

import java.util.ArrayList;

public class CheckedFileAty extends SimpleActivity {

    /**
     * type is boxed but putInt unboxes it, so callers must pass a non-null value; fileSize is an
     * int here, unlike the long used by CheckFileAty.
     */
    public static Intent newIntent(Context context,String sid,Integer type, ArrayList<String> pathList,int fileSize){
        Intent intent = new Intent(context,CheckedFileAty.class);
        Bundle bundle=new Bundle();
        bundle.putString("sid", sid);
        bundle.putInt("type", type);
        // The path list goes in as a whole and reaches the fragment under "checked_file_path".
        bundle.putStringArrayList("checked_file_path", pathList);
        bundle.putInt("checked_file_size", fileSize);
        intent.putExtras(bundle);
        return intent;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.aty_checked_file;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        CheckedFileFrag fragment = CheckedFileFrag.newInstance(bundle);
        addFragment(R.id.fl_frag_content, fragment);
    }
}
