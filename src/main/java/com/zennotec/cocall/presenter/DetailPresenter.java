/*
 * Looks up one user profile in the local Realm-backed store and hands a detached copy to the
 * attached view. attachView opens the default Realm and detachView closes it, so showRecord only
 * works between those two calls.
 */
package com.zennotec.cocall.presenter;

import io.realm.Realm;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.mvp.contract.Recall;

public class DetailPresenter extends BasePresenter<Recall.RecallView> implements
        Recall.RecallPresenter {
    private ApiClient apiService;
    private ContactRepository localStore;

    private Realm realm;
    private UserProfile record;

    public DetailPresenter(ApiClient apiService, ContactRepository localStore) {
        this.apiService = apiService;
        this.localStore = localStore;
    }

    @Override
    public void attachView(Recall.RecallView view) {
        super.attachView(view);
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void detachView() {
        super.detachView();
        realm.close();
    }

    public void showRecord(Integer userId) {
        UserProfile profile = localStore.findUser(realm, userId);
        if (profile != null) {
            // copyFromRealm detaches the object, so it stays usable after detachView closes the
            // Realm. When no profile is found, record and the view are left unchanged.
            record = realm.copyFromRealm(profile);
            view.showRecalled(record);
        }
    }
}
