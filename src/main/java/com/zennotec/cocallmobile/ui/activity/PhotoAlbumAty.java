/*
 * Hosts PhotoAlbumFrag in fl_frag_content and gives it the launching intent's extras.
 */
package com.zennotec.cocallmobile.ui.activity;

import android.os.Bundle;

import com.zennotec.cocall.base.SimpleActivity;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.fragment.PhotoAlbumFrag;

public class PhotoAlbumAty extends SimpleActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.aty_photo_album;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundleData = getIntent().getExtras();
        // With no extras the container stays empty rather than getting a fragment with a null
        // bundle.
        if (bundleData != null) {
            addFragment(R.id.fl_frag_content, PhotoAlbumFrag.newInstance(bundleData));
        }
    }

}
