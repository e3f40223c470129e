/*
 * Sends files for a detail view and shows progress. sendFiles hands the id, type and file paths to
 * fileTransferManager, posts a StringListHolder on the default EventBus and shows loading
 * directly. Because the presenter is registered on that bus between attachView and detachView, its
 * own onSendFile also receives the post and shows loading again, as does any other registered
 * subscriber for StringListHolder.
 */
package com.zennotec.cocall.presenter;

import java.util.ArrayList;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.dto.LabeledCount;
import com.zennotec.cocall.model.dto.StringListHolder;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.repository.FileTransferManager;
import com.zennotec.cocall.mvp.contract.Detail;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendFilePresenter extends BasePresenter<Detail.DetailView> implements Detail.DetailPresenter {

    FileTransferManager fileTransferManager;

    private ApiClient apiClient;

    public SendFilePresenter(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public void sendFiles(String id, Integer type, ArrayList<String> files) {
        fileTransferManager.uploadFiles(id,type,files);
        StringListHolder holder = new StringListHolder();
        holder.setNames(files);
        // The posted holder carries the same list passed in as files, not a copy made here.
        EventBus.getDefault().post(holder);
        view.showLoading();
    }

    @Override
    public void attachView(Detail.DetailView view) {
        super.attachView(view);
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Main-thread delivery of a LabeledCount from any poster; it is passed unchanged to
     * view.showDetail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckedFile(LabeledCount index) {
        view.showDetail(index);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendFile(StringListHolder holder) {
        view.showLoading();
    }

}
