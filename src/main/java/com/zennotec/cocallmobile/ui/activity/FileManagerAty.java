/*
 * Hosts FileManagerFrag in fl_frag_content and gives it the launching intent's extras unchanged.
 */
package com.zennotec.cocallmobile.ui.activity;

import android.os.Bundle;

import com.zennotec.cocall.base.SimpleActivity;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.fragment.FileManagerFrag;

/**
 * 文件管理页面
 *
 */
public class FileManagerAty extends SimpleActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.aty_file_manager;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The bundle may be null if the intent had no extras; it is passed to the fragment as is.
        Bundle bundle = getIntent().getExtras();
        FileManagerFrag fileManagerFrag = FileManagerFrag.newInstance(bundle);
        addFragment(R.id.fl_frag_content, fileManagerFrag);
    }
}
