/*
 * Hosts PhotoItemFrag in fl_frag_content and gives it the launching intent's extras unchanged.
 */
package com.zennotec.cocallmobile.ui.activity;

import android.os.Bundle;

import com.zennotec.cocall.base.SimpleActivity;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.fragment.PhotoItemFrag;

public class PhotoItemAty extends SimpleActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.aty_photo_item;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // No null check here, unlike PhotoAlbumAty; a null bundle reaches the fragment as is.
        Bundle bundle = getIntent().getExtras();
        PhotoItemFrag fragment = PhotoItemFrag.newInstance(bundle);
        addFragment(R.id.fl_frag_content, fragment);
    }
}
