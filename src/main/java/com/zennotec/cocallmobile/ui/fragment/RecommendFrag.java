/*
 * Shows the server's base URL as text and as a QR code drawn into a view's background. The back
 * button closes the host activity. generateQrCode encodes the string into a bit matrix, turns each
 * cell into a black or white pixel, and sets the resulting bitmap as the background of the given
 * view.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zennotec.cocall.mvp.contract.SessionView;
import com.zennotec.cocall.presenter.SettingsPresenter;
import com.zennotec.cocall.util.ServerUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;

import java.util.Hashtable;

/**
 * 推荐给好友
 */
public class RecommendFrag extends ComponentHostBase<SettingsPresenter> implements SessionView {


    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_download_url)
    TextView mTvDownloadUrl;
    @BindView(R.id.view_qr_code)
    FrameLayout mViewQrCode;
    @BindView(R.id.view_back)
    LinearLayout mViewBack;

    public RecommendFrag() {
    }

    /**
     * @return A new instance of fragment RecommendFrag.
     */
    public static RecommendFrag newInstance() {
        RecommendFrag fragment = new RecommendFrag();
        return fragment;
    }

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_recommend;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The same URL is used for the text and for the QR code, so the two always match.
        String downloadUrl = ServerUtils.getBaseUrl();
        mTvDownloadUrl.setText(downloadUrl);
        // The code is rendered at 1000 by 1000 pixels and then scaled into the view as its
        // background.
        int width = 1000;
        int height = 1000;
        generateQrCode(downloadUrl, activity, mViewQrCode, width, height);
    }

    /**
     * Does nothing when data is null or empty. Otherwise the view's background becomes a width by
     * height QR bitmap.
     */
    public void generateQrCode(final String data, final Context c, final View v, final int width, final int height) {
        try {
            if (data == null || "".equals(data) || data.length() < 1) {
                return;
            }
            //配置参数  
            Hashtable hst = new Hashtable();
            // The UTF-8 character set hint lets non-ASCII characters in the data be encoded.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 生成二维码矩阵信息   
            BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE,
                    width, height, hst);
            //定义数组长度为矩阵高度*矩阵宽度，用于记录矩阵中像素信息   
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set cells become opaque black and all others opaque white.
                    if (matrix.get(x, y)) {
                        //记录黑块信息   
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            //通过像素数组生成bitmap
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            // As a background drawable, the bitmap is stretched to fit the view's size.
            v.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } catch (WriterException e) {
            // If encoding fails, only the stack trace is printed and the view keeps its previous
            // background.
            e.printStackTrace();
        }
    }

    @OnClick(R.id.view_back)
    public void onClick() {
        // Back closes the whole host activity, not just this fragment.
        activity.finish();
    }
}
