/*
 * Compresses an image file to JPEG in a fixed output directory, then later posts either the
 * compressed path or the original path on the EventBus. compressAndSave records the media id,
 * position and both paths in fields. publishResult reads those same fields, so it has to follow a
 * compressAndSave call for the same item. The success callback copies the compressor's output to
 * compressedPath and passes that path to the view; errors are only logged.
 */
package com.zennotec.cocall.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.dto.DescribedItem;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.mvp.contract.Password;
import com.zennotec.cocall.util.AppConstants;
import com.zennotec.cocall.util.FileUtils;
import com.zennotec.cocall.util.RxUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 图片压缩处理
 */
public class ImageCompressPresenter extends BasePresenter<Password.PasswordView> implements Password.PasswordPresenter {
    private ApiClient apiService;

    /**
     * These fields hold the state of the latest compressAndSave call, and each new call overwrites
     * them, even while an earlier compression is still running.
     */
    private String mediaId;
    private int position;
    private String compressedPath;
    private String originalPath;

    public ImageCompressPresenter(ApiClient apiService) {
        this.apiService = apiService;
    }

    public void compressAndSave(String mediaId, int position, String path, Context context) {
        this.mediaId = mediaId;
        this.position = position;
        originalPath = path;

        File file = new File(path);

        // If the source file is missing, no compression is subscribed and the view gets no
        // callback, but the id, position and original path have already been recorded.
        if (file.exists()) {
            String outPath = AppConstants.compressDir;
            // The directory string and the file name are joined with no separator added; for
            // example, directory "/c/" and "a.png" give "/c/a.png".
            compressedPath = outPath + file.getName();

            File outFile = new File(outPath);
            if (!outFile.exists()) {
                outFile.mkdirs();
            }

            // Quality 100 is the highest JPEG setting. addSubscription registers the request with
            // the presenter's own subscriptions.
            addSubscription(new id.zelory.compressor.Compressor.Builder(context)
                    .setQuality(100)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(outPath)
                    .build()
                    .compressToFileAsObservable(file)
                    .compose(RxUtil.applySchedulers())
                    .subscribe(new rx.functions.Action1<File>() {
                        @Override
                        public void call(File file) {
                            onCompressed(file);
                        }

                        public void onCompressed(File file) {
                            // The returned file is copied to compressedPath, so the path that
                            // publishResult posts points at compressed data.
                            FileUtils.copyFile(file.getAbsolutePath(), compressedPath);
                            view.showError(compressedPath);
                        }
                    }, new rx.functions.Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onCompressError(throwable);
                        }

                        public void onCompressError(Throwable e) {
                            com.orhanobut.logger.Logger.e("图片压缩异常： %s", e.getMessage());
                        }
                    }));
        }
    }

    public void publishResult(boolean compressed) {
        DescribedItem event = new DescribedItem();
        event.setName(mediaId);
        event.setPriority(position);
        // The flag chooses which stored path becomes the event description; the name carries the
        // media id and the priority carries the position.
        if (compressed) {
            event.setDescription(compressedPath);
        } else {
            event.setDescription(originalPath);
        }

        EventBus.getDefault().post(event);

        view.showLoading();
    }
}
