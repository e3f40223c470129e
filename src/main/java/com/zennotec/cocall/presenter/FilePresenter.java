/*
 * Scans local documents into folder groups with MediaScanner on an io scheduler, then on the main
 * thread stores the result in files and passes it to the view. The subscription goes through
 * addSubscription, like those in the other presenters.
 */
package com.zennotec.cocall.presenter;

import android.content.Context;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.file.FileFolder;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.mvp.contract.FileGrid.FileGridPresenter;
import com.zennotec.cocall.mvp.contract.FileGrid.FileGridView;
import com.zennotec.cocall.util.MediaScanner;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 文件列表
 */
public class FilePresenter extends BasePresenter<FileGridView> implements FileGridPresenter {

    private List<FileFolder> files;
    private ApiClient api;

    public FilePresenter(ApiClient api){
        this.api = api;
    }

    /**
     * The context is kept by the callback and handed to MediaScanner when the subscription starts.
     */
    public void loadFiles(final Context context){
        addSubscription(Observable.create(new Observable.OnSubscribe<List<FileFolder>>() {
            @Override
            public void call(Subscriber<? super List<FileFolder>> subscriber) {
                // Emits the whole scan result as one list and then completes.
                subscriber.onNext(MediaScanner.getDocumentGroups(context));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<FileFolder>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<FileFolder> folders) {
                        // Stored before display so the presenter keeps the last list it showed.
                        files = folders;
                        view.showFiles(files);
                    }
                }));
    }
}
