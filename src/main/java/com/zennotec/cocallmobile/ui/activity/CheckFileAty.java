/*
 * Opens a screen for one file. newIntent delegates to buildIntent, which stores the file id, name,
 * size and a chat record in extras. initData passes that whole bundle to CheckFileFrag inside
 * fl_frag_content, so buildIntent's keys are all the fragment receives from this screen.
 */
package com.zennotec.cocallmobile.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zennotec.cocall.base.SimpleActivity;
import com.zennotec.cocall.model.pojo.ChatRecord;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.fragment.CheckFileFrag;

public class CheckFileAty extends SimpleActivity {
    /**
     * Public entry point; it adds nothing beyond buildIntent.
     */
    public static Intent newIntent(Context context, String fileId, String fileName,long fileSize,ChatRecord chatRecord) {
        return buildIntent(context,fileId,fileName,fileSize,chatRecord);
    }

    private static Intent buildIntent(Context context, String fileId,String fileName,long fileSize,ChatRecord chatRecord) {
        Intent intent = new Intent(context, CheckFileAty.class);
        Bundle bundle = new Bundle();
        bundle.putString("fileId", fileId);
        bundle.putString("fileName", fileName);
        // The size is stored as a long, so the fragment must read it with getLong to get the value
        // back.
        bundle.putLong("fileSize", fileSize);
        bundle.putParcelable("fileChatRecord", chatRecord);
        intent.putExtras(bundle);
        return intent;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.aty_check_file;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Adds the fragment on every initData call, whatever the saved state holds.
        Bundle bundle = getIntent().getExtras();
        CheckFileFrag fragment = CheckFileFrag.newInstance(bundle);
        addFragment(R.id.fl_frag_content, fragment);
    }
}
