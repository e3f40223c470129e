/*
 * Shows pictures full screen in a pager, either one avatar tied to a message id or a list of
 * picture ids opened at a chosen page. initData reads the arguments to pick the mode. With "id" it
 * asks the presenter for the record, and showRecalled later attaches the adapter. With a non-empty
 * "picIdList" it attaches the adapter at once. The inner adapter reads the fragment's shared
 * fields to build each page. A tap on an image closes the activity, and the save button copies the
 * current picture out and asks the media scanner to index the copy.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennotec.cocall.App;
import com.zennotec.cocall.mvp.contract.Recall;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.presenter.DetailPresenter;
import com.zennotec.cocall.util.FileUtils;
import com.zennotec.cocall.util.ToastUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.view.ShowImgViewPager;
import com.zennotec.cocallmobile.util.AvatarLoader;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowImageFrag extends ComponentHostBase<DetailPresenter> implements Recall.RecallView {

    @BindView(R.id.view_pic_content)
    ShowImgViewPager mViewPicContent;
    @BindView(R.id.iv_save_img)
    ImageView mIvSaveImg;

    /**
     * Set only when the arguments carry "id"; null leaves the fragment in list mode.
     */
    private Integer messageId;
    private UserProfile message;

    private ArrayList<String> picIds;
    /**
     * Stays null until initData sets it, and getCount unboxes it, so it must be set before any
     * adapter is attached.
     */
    private Boolean isSingleImage;
    private PicPagerAdapter pagerAdapter;

    public static ShowImageFrag newInstance(Bundle bundle) {
        ShowImageFrag showImageFrag = new ShowImageFrag();
        showImageFrag.setArguments(bundle);
        return showImageFrag;
    }

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_show_image;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The ternary yields an Integer, so a missing "id" key gives null instead of 0.
        messageId = getArguments().containsKey("id") ? getArguments().getInt("id") : null;
        if (messageId != null) {
            isSingleImage = true;
            // A single avatar has no picture list to save from.
            mIvSaveImg.setVisibility(View.GONE);
            // No adapter is created here; showRecalled creates it once the record for this id
            // arrives.
            presenter.showRecord(messageId);
        }
        // If both keys are present, list mode wins, because isSingleImage is overwritten with
        // false below.
        picIds = getArguments().getStringArrayList("picIdList");
        if (picIds != null && picIds.size() != 0) {

            // getInt returns 0 for a missing "pos", so the first picture opens by default.
            Integer position = getArguments().getInt("pos");
            if (position == null) {
                position = 0;
            }
            isSingleImage = false;
            // Created only once, so running initData again does not reset the pager's current
            // page.
            if (pagerAdapter == null) {
                pagerAdapter = new PicPagerAdapter();
                mViewPicContent.setAdapter(pagerAdapter);
                mViewPicContent.setCurrentItem(position);
            }
        }
    }

    /**
     * Inner class so it can read isSingleImage, picIds, message and messageId from the fragment;
     * single mode always has exactly one page.
     */
    class PicPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return isSingleImage ? 1 : picIds.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching, then added to the container by hand below, because the
            // pager expects instantiateItem to add the page and return it as its key.
            View itemLayout = LayoutInflater.from(activity).inflate(R.layout.item_show_image, container, false);
            PhotoView photoView = (PhotoView) itemLayout.findViewById(R.id.iv_msg_img);
            if (isSingleImage) {
                // message is null until showRecalled runs, and until then the page stays blank.
                if (message != null) {
                    AvatarLoader.loadAvatarCached(ShowImageFrag.this, photoView,
                            messageId, message.getType(), message.getUserId());
                }
            } else if (!picIds.isEmpty()) {
                String picId = picIds.get(position);
                if (picId != null) {
                    File file = null;
                    URI uri = URI.create(picId);
                    if ("file".equals(uri.getScheme())) {
                        file = new File(uri);
                    } else {
                        file = AvatarLoader.getCacheFile(picId);
                    }
                    // The file only supplies a path for measuring the picture; the actual load
                    // still goes by picId.
                    loadImage(file.getAbsolutePath(), photoView, picId);
                }
            }
            //点击图片关闭
            PhotoViewAttacher mAttacher = new PhotoViewAttacher(photoView);
            mAttacher.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    activity.finish();
                    return false;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    activity.finish();
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;
                }
            });
            container.addView(itemLayout);
            return itemLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem returned, which isViewFromObject matches
            // by identity.
            container.removeView((View) object);
        }
    }

    /**
     * Decodes only the bounds, without allocating pixels, to choose a target size. A landscape
     * picture gets shortSide by shortSide²/longSide; for example, 1080 and 1920 give
     * 1080×1080/1920 = 607 after integer division. Any other picture gets shortSide by longSide.
     * Equal bounds, including a file that does not decode, take the portrait size.
     */
    public void loadImage(String path, PhotoView view, String url) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth > options.outHeight) {
            int height = App.shortSide * App.shortSide / App.longSide;
            AvatarLoader.loadChatFileSized(this, view, url,
                    App.shortSide, height);
        } else {
            AvatarLoader.loadChatFileSized(this, view, url,
                    App.shortSide, App.longSide);
        }
    }

    /**
     * Resolves the current page's picId the same way the adapter does. The button is hidden in
     * single-image mode, where picIds may be null.
     */
    @OnClick(R.id.iv_save_img)
    public void downLoadImage() {
        int currentItem = mViewPicContent.getCurrentItem();
        String picId = picIds.get(currentItem);
        File file = null;
        URI uri = URI.create(picId);
        if ("file".equals(uri.getScheme())) {
            file = new File(uri);
        } else {
            file = AvatarLoader.getCacheFile(picId);
        }
        if (file != null && file.exists()) {
            // A null result is reported as the file already existing; otherwise the toast shows
            // the path of the copy.
            String cocallImages = FileUtils.copyImage(file.getAbsolutePath());
            if (cocallImages != null) {
                ToastUtils.showLongToast(" 保存成功，路径：" + cocallImages);
                if (new File(cocallImages).exists()) {
                    // Lets gallery apps see the copy; the MIME type passed is always image/jpeg.
                    new MediaSaver(activity).scanFile(cocallImages, "image/jpeg");
                }
            } else {
                ToastUtils.showLongToast(" 文件已存在 ");
            }
        }
    }

    @Override
    public void showRecalled(UserProfile message) {
        if (pagerAdapter == null) {
            pagerAdapter = new PicPagerAdapter();
            mViewPicContent.setAdapter(pagerAdapter);
        }
        this.message = message;
        mIvSaveImg.setVisibility(View.GONE);
    }

    /**
     * 媒体数据库更新
     */

    static class MediaSaver {
        private MediaScannerConnection scanner = null;
        private ScanClient scanClient = null;
        private String pendingPath = null;
        private String pendingMimeType = null;
        private String[] pendingPaths = null;

        public MediaSaver(Context context) {
            if (scanClient == null) {
                scanClient = new ScanClient();
            }
            if (scanner == null) {
                // Each saver owns one connection; scanFile only records the request, and the scan
                // runs once the connection reports back.
                scanner = new MediaScannerConnection(context, scanClient);
            }
        }

        /**
         * 添加新的数据
         */
        public void scanFile(String path, String mimeType) {
            // The path is held until onMediaScannerConnected, because the connection can only scan
            // after it is connected.
            pendingPath = path;
            pendingMimeType = mimeType;
            scanner.connect();
        }

        class ScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
            /**
             * 创建媒体数据库客户端后回调
             */
            @Override
            public void onMediaScannerConnected() {
                if (pendingPath != null) {
                    scanner.scanFile(pendingPath, pendingMimeType);
                }
                if (pendingPaths != null) {
                    for (String path : pendingPaths) {
                        scanner.scanFile(path, pendingMimeType);
                    }
                }
                // Cleared so that a later reconnect does not scan the same files again.
                pendingPath = null;
                pendingMimeType = null;
                pendingPaths = null;
            }

            /**
             * 媒体数据库更新完毕后回调
             */
            @Override
            public void onScanCompleted(String path, Uri uri) {
                // Releases the connection as soon as a scan completes.
                scanner.disconnect();
            }
        }
    }

}
