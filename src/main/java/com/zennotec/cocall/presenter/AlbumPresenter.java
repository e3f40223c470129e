/*
 * Loads the device's photo albums off the main thread and hands them to the attached view.
 * loadAlbums wraps MediaScanner.getPhotoAlbums in an RxJava Observable that runs on the io
 * scheduler and delivers on the Android main thread. The subscription is registered through
 * BasePresenter's addSubscription, and the result is cached in albums before view.showAlbums is
 * called.
 */
package com.zennotec.cocall.presenter;

import android.content.Context;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.file.PhotoAlbum;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.mvp.contract.AlbumList;
import com.zennotec.cocall.util.MediaScanner;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlbumPresenter extends BasePresenter<AlbumList.AlbumListView>
        implements AlbumList.AlbumListPresenter {

    private ApiClient apiClient;
    /**
     * Last album list delivered by a scan; replaced on each successful load.
     */
    private List<PhotoAlbum> albums;

    public AlbumPresenter(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public void loadAlbums(Context context) {
        // The scan emits one list and then completes, so onNext fires once per loadAlbums call;
        // the captured context is used on the io thread.
        addSubscription(Observable.<List<PhotoAlbum>>create(subscriber -> {
            subscriber.onNext(MediaScanner.getPhotoAlbums(context));
            subscriber.onCompleted();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PhotoAlbum>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<PhotoAlbum> photoAlbums) {
                        onAlbumsLoaded(photoAlbums);
                    }

                    private void onAlbumsLoaded(List<PhotoAlbum> photoAlbums) {
                        albums = photoAlbums;
                        view.showAlbums(albums);
                    }

                }));
    }
}
