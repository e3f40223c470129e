package com.zennotec.cocall.presenter;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.mvp.contract.Blank;
import com.zennotec.cocall.util.RxUtil;
import com.zennotec.cocall.util.ServerUtils;

import io.realm.Realm;

/**
 * realm is null outside attachView/detachView, so findUserById only works while a view is
 * attached.
 */
public class UserDetailPresenter extends BasePresenter<Blank.BlankView> implements Blank.BlankPresenter {
    private Realm realm;

    public UserDetailPresenter(ApiClient service) {
        this.apiService = service;
    }

    private ApiClient apiService;

    public ApiClient getApiService() {
        return apiService;
    }

    /**
     * Returns null when no UserProfile has this id. Otherwise it returns the result of realm.copyFromRealm on
     * the match.
     */
    public UserProfile findUserById(Integer id) {
        UserProfile user = realm.where(UserProfile.class).equalTo("id", id).findFirst();
        if(user == null) {
            return null;
        }

        user = realm.copyFromRealm(user);
        return user;
    }

    /**
     * logout is called once the logout request has ended (it clears the token the request carries).
     */
    public void refreshUser() {
        apiService.logout().compose(RxUtil.applySchedulers()).doAfterTerminate(ServerUtils::logout)
                .subscribe(RxUtil.createSimpleSubscriber(rx.functions.Actions.empty()));
    }

    @Override
    public void attachView(Blank.BlankView view) {
        super.attachView(view);
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void detachView() {
        super.detachView();
        realm.close();
    }
}
