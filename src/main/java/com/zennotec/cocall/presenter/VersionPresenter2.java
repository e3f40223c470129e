/*
 * Drives a view showing one user's cached profile and the result of an update check. initVersion
 * reads the id from AppPrefs.getCcUid and renders that user's profile. A ProgressEvent whose
 * percent equals that id re-renders it. An EmptyRecord event triggers checkUpdate, and a 304 reply
 * is reported to the view as showReply(null). attachView opens the Realm and registers on the
 * EventBus, and detachView undoes both.
 */
package com.zennotec.cocall.presenter;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.adapter.rxjava.HttpException;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.model.dto.EmptyRecord;
import com.zennotec.cocall.model.event.ProgressEvent;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.http.message.VersionInfo;
import com.zennotec.cocall.mvp.contract.Message2;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.RxUtil;
import com.zennotec.cocall.util.ServerUtils;

public class VersionPresenter2 extends BasePresenter<Message2.MessageView>
        implements Message2.MessagePresenter {
    private ApiClient apiService;
    private ContactRepository localStore;

    private Realm realm;
    /**
     * Holds the value read from AppPrefs.getCcUid in initVersion and is the id that
     * showLocalRecord looks up; it is null until initVersion runs.
     */
    private Integer versionCode;

    public VersionPresenter2(ApiClient apiService, ContactRepository localStore) {
        this.apiService = apiService;
        this.localStore = localStore;
    }

    public void initVersion() {
        versionCode = AppPrefs.getCcUid();

        showLocalRecord();
    }

    public void showLocalRecord() {
        // Shows a detached copy of the cached profile; when the id has no row, the view is left
        // unchanged.
        UserProfile record = localStore.findUser(realm, versionCode);
        if (record != null) {
            UserProfile profile = realm.copyFromRealm(record);
            view.showMessage(profile);
        }
    }

    /**
     * Unlike the other requests in this class, this one is not passed to addSubscription.
     */
    public void logout() {
        // The request's result is ignored. ServerUtils.logout clears the token the request carries,
        // so it runs once the request has ended, whether it succeeded or not.
        apiService.logout()
                .compose(RxUtil.applySchedulers())
                .doAfterTerminate(ServerUtils::logout)
                .subscribe(RxUtil.silentSubscriber(rx.functions.Actions.empty()));
    }

    public ApiClient getApiService() {
        return apiService;
    }

    @Override
    public void attachView(Message2.MessageView view) {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNewVersion(EmptyRecord eventRecord) {
        // The loading indicator is shown before the request, and the Action0 below hides it when
        // the subscriber finishes.
        view.showLoading();
        addSubscription(apiService.checkUpdate(ServerUtils.getVersionCode())
                .compose(RxUtil.applySchedulers())
                .subscribe(RxUtil.handlingSubscriber(new rx.functions.Action1<VersionInfo>() {
                    @Override
                    public void call(VersionInfo versionInfo) {
                        onVersion(versionInfo);
                    }

                    public void onVersion(VersionInfo info) {
                        view.showReply(info);
                    }
                }, new rx.functions.Action0() {
                    @Override
                    public void call() {
                        view.hideLoading();
                    }
                }, new rx.functions.Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        return isNotModified(throwable);
                    }

                    // HTTP 304 becomes showReply(null) and returns true, marking the error as
                    // handled for handlingSubscriber; any other error returns false and is left to
                    // that subscriber.
                    public Boolean isNotModified(Throwable e) {
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 304) {
                                view.showReply(null);
                                return true;
                            }
                        }
                        return false;
                    }
                })));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeAvatarOrInfo(ProgressEvent event) {
        // The stored id is compared with the event's percent value using equals, so they match
        // only when they are equal values of the same boxed type; an Integer 5 does not equal a
        // Long 5.
        if (AppPrefs.getCcUid().equals(event.getPercent())) {
            showLocalRecord();
        }
    }
}
