/*
 * Prepares an image for sending. On setup it moves the image from the argument path to a fixed
 * camera temp path and asks the presenter to compress and save it for the given sid and type. It
 * then labels the original option with that file's size. The send button passes the inverse of the
 * original checkbox to the presenter as the compress flag. The presenter's callbacks either show a
 * preview bitmap or close the screen.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennotec.cocall.presenter.ImageCompressPresenter;
import com.zennotec.cocall.presenter.contract.PasswordContract;
import com.zennotec.cocall.util.AppConstants;
import com.zennotec.cocall.util.FileUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.util.FileSizeFormatter;

import java.io.File;

public class SendImgFrag extends ComponentHostBase<ImageCompressPresenter> implements PasswordContract.PasswordView {
    @BindView(R.id.checkbox_original)
    CheckBox mCheckboxOriginal;
    @BindView(R.id.tv_original_size)
    TextView mTvOriginalSize;
    @BindView(R.id.btn_send_img)
    Button mBtSendImg;
    @BindView(R.id.image_content)
    ImageView mImageContent;

    /**
     * The arguments must hold imagePath, sid and type, which initData reads.
     */
    public static SendImgFrag newInstance(Bundle bundle) {
        SendImgFrag frag = new SendImgFrag();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_send_img_msg;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String tempPath = bundle.getString("imagePath");
        String srcPath = AppConstants.cameraTempPath;
        String id = bundle.getString("sid");
        int type = bundle.getInt("type");
        // The compression request and the size label both use srcPath, so the move has to happen
        // first.
        FileUtils.moveFile(tempPath, srcPath);
        presenter.compressAndSave(id, type, srcPath, activity);
        File originalFile = new File(srcPath);
        String text = FileSizeFormatter.formatSize(originalFile.length());
        mTvOriginalSize.setText("原图(" + text + ")");
    }

    @OnClick({R.id.img_back, R.id.btn_send_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                activity.finish();
                break;
            case R.id.btn_send_img:
                boolean isCompress = !mCheckboxOriginal.isChecked();
                presenter.publishResult(isCompress);
                break;
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Decodes the received string as an image file path for the preview; if decoding returns
        // null, the image is cleared.
        Bitmap bitmap = BitmapFactory.decodeFile(errorMsg);
        mImageContent.setImageBitmap(bitmap);
    }

    @Override
    public void showLoading() {
        activity.finish();
    }
}
