/*
 * Loads the device's video list and one micro thumbnail per video on an RxJava io thread, then
 * hands both lists to the attached VideoGalleryView on the Android main thread. The videos field
 * is written on the background thread and read in the main-thread callback. Being volatile makes
 * that write visible to the read. thumbnails is replaced with each delivered list. The
 * subscription is added to the base presenter.
 */
package com.zennotec.cocall.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.file.VideoItem;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.mvp.contract.VideoGallery.VideoGalleryPresenter;
import com.zennotec.cocall.mvp.contract.VideoGallery.VideoGalleryView;
import com.zennotec.cocall.util.MediaScanner;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class VideoThumbnailPresenter extends BasePresenter<VideoGalleryView>
    implements VideoGalleryPresenter {

  private ApiClient httpClient;

  private List<Bitmap> thumbnails = new ArrayList<>();
  private volatile List<VideoItem> videos;

  public VideoThumbnailPresenter(ApiClient httpClient) {
    this.httpClient = httpClient;
  }

  public void loadVideoThumbnails(final Context context) {
    // subscribeOn(io) runs the scan and the thumbnail queries off the main thread.
    // observeOn(mainThread) moves the callbacks back so that the view can be updated.
    addSubscription(Observable.create(new Observable.OnSubscribe<List<Bitmap>>() {
      @Override public void call(Subscriber<? super List<Bitmap>> subscriber) {
        // The loop below makes one MediaStore query per video, so the cost grows with the number
        // of videos found.
        videos = MediaScanner.getVideoItems(context);

        List<Bitmap> bitmaps = new ArrayList<>();
        for (VideoItem video : videos) {
          // MICRO_KIND requests MediaStore's smallest thumbnail size. The last argument is the
          // BitmapFactory.Options, and passing null keeps the defaults.
          Bitmap thumbnail =
              MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(),video.getVideoID(), MediaStore.Video.Thumbnails.MICRO_KIND,null);
          // A video whose thumbnail comes back null adds a null entry, so the bitmap list stays
          // aligned with videos.
          if (thumbnail != null) {
            bitmaps.add(thumbnail);
          } else {
            bitmaps.add(null);
          }
        }
        // The list is emitted once, after every video has been processed, so the view never sees
        // partial results.
        subscriber.onNext(bitmaps);
        subscriber.onCompleted();
      }
    }).subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<List<Bitmap>>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {

          }

          @Override public void onNext(List<Bitmap> bitmaps) {
            handleThumbnails(bitmaps);
          }

          public void handleThumbnails(List<Bitmap> bitmaps) {
            // The previous list is replaced rather than added to, so a second load shows only the
            // latest scan.
            thumbnails = bitmaps;
            view.showVideos(videos, thumbnails);
          }
        }));
  }
}
