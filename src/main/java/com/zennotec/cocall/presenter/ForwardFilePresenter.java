/*
 * Forwards selected files and keeps a settings view in step through the default EventBus. The
 * presenter registers itself in attachView and unregisters in detachView, so its two subscriber
 * methods only receive events between those calls. forwardFiles starts the upload through
 * fileTransferManager, then posts a StringListHolder with the file names; that post also reaches
 * this presenter's own onSendFile, which shows the loading state.
 */
package com.zennotec.cocall.presenter;

import java.util.ArrayList;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.dto.LabeledCount;
import com.zennotec.cocall.model.dto.StringListHolder;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.repository.FileTransferManager;
import com.zennotec.cocall.mvp.contract.Settings2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForwardFilePresenter extends BasePresenter<Settings2.SettingsView> implements Settings2.SettingsPresenter {

    FileTransferManager fileTransferManager;

    private ApiClient apiClient;

    public ForwardFilePresenter(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public void attachView(Settings2.SettingsView view) {
        super.attachView(view);
        // Registering after super.attachView means the view is already set when the first event
        // arrives.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread whatever thread posted the LabeledCount, which is passed
     * unchanged to view.showProfile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckedFile(LabeledCount checkedFile) {
        view.showProfile(checkedFile);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendFile(StringListHolder holder) {
        view.showLoading();
    }

    public void forwardFiles(String id, Integer type, ArrayList<String> files) {
        fileTransferManager.uploadFiles(id,type,files);
        StringListHolder holder = new StringListHolder();
        holder.setNames(files);
        EventBus.getDefault().post(holder);    }

}
