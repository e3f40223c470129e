/*
 * Pairs a video gallery presenter type with a view whose only callback receives a list of
 * VideoItem entries together with a separate list of Android Bitmap pictures.
 */
package com.zennotec.cocall.mvp.contract;

import android.graphics.Bitmap;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;
import com.zennotec.cocall.model.file.VideoItem;

import java.util.List;

public class VideoGallery {
    public interface VideoGalleryPresenter extends Presenter<VideoGalleryView> {}
    public interface VideoGalleryView extends BaseView {
        void showVideos(List<VideoItem> videos, List<Bitmap> pictures);
    }
}
