/*
 * Loads the audio items found by MediaScanner.getAudioItems on an io thread and shows them in the
 * attached view on the main thread. The single emitted list is stored in files before
 * view.showFiles is called, and the subscription is added through BasePresenter's addSubscription.
 */
package com.zennotec.cocall.presenter;

import android.content.Context;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.file.FileInfo;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.mvp.contract.FileList;
import com.zennotec.cocall.util.MediaScanner;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FileListPresenter extends BasePresenter<FileList.FileListView>
        implements FileList.FileListPresenter {

    private ApiClient apiClient;
    /**
     * Most recent audio list; overwritten by every completed load.
     */
    private List<FileInfo> files;

    public FileListPresenter(ApiClient apiClient) {
        this.apiClient = apiClient;
    }


    public void loadFiles(Context context) {
        // Emits one list and then completes, so each loadFiles call triggers at most one view
        // update.
        addSubscription(Observable.<List<FileInfo>>create(subscriber -> {
            subscriber.onNext(MediaScanner.getAudioItems(context));
            subscriber.onCompleted();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<FileInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<FileInfo> fileInfos) {
                        onFilesLoaded(fileInfos);
                    }

                    private void onFilesLoaded(List<FileInfo> fileInfos) {
                        files = fileInfos;
                        view.showFiles(files);
                    }
                }));
    }
}
