/*
 * Backs a permission view with three jobs. hasLocalRecords reports whether any ChatRecord2 rows
 * exist, checkVersion asks the server for a newer build, and onMainStatusEvent forwards IndexFlag
 * events from EventBus to the view. attachView registers with EventBus and opens Realm, and
 * detachView undoes both, so hasLocalRecords and event delivery work only while a view is
 * attached.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.chat.ChatRecord2;
import com.zennotec.cocall.model.dto.IndexFlag;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.mvp.contract.Permission;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.RxUtil;
import com.zennotec.cocall.util.ServerUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.realm.Realm;
import io.realm.RealmResults;
import rx.Subscription;

public class VersionPresenter extends BasePresenter<Permission.PermissionView> implements Permission.PermissionPresenter {

    private ApiClient apiService;
    private Realm realm;

    public VersionPresenter(ApiClient service) {
        this.apiService = service;
    }

    /**
     * Reports the result under index 2 through the same setPermission call that IndexFlag events
     * use with their own index.
     */
    public void hasLocalRecords() {
        RealmResults<ChatRecord2> query = realm.where(ChatRecord2.class).findAll();
        view.setPermission(2, query.size()>0);
    }

    public void checkVersion() {
        Subscription subscription = apiService.checkUpdate(ServerUtils.getVersionCode()).compose(RxUtil.applySchedulers()).subscribe(RxUtil.createSimpleSubscriber(
                data -> {
                    // An update is offered only when the server's version code is strictly greater
                    // than the installed one. The view receives the content, the name with a V
                    // prefix (versionName 2.1 becomes V2.1) and the size as text. The check time
                    // is saved after every response, and an error skips it.
                    boolean needUpdate = data.getVersionCode() > ServerUtils.getVersionCode();
                    if (needUpdate) {
                        String title = data.getContent();
                        String version = "V" + data.getVersionName();
                        long fileSize = data.getSize();
                        view.showPermissions(new String[]{title, version, String.valueOf(fileSize)});
                    }

                    //update check timestamp
                    AppPrefs.setTsVersionCheck(System.currentTimeMillis());
                }));

        addSubscription(subscription);
    }

    public ApiClient getApiService() {
        return apiService;
    }

    @Override
    public void attachView(final Permission.PermissionView view) {
        super.attachView(view);
        EventBus.getDefault().register(this);
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
        realm.close();
    }

    /**
     * Delivered on the main thread, so the view can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainStatusEvent(IndexFlag indexFlag){
        int index = indexFlag.getIndex();
        boolean isEnabled = indexFlag.isEnabled();

        view.setPermission(index, isEnabled);
    }
}
