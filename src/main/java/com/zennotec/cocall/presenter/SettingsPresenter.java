/*
 * Presenter for the session view that stores an ApiClient given at construction and adds no
 * methods beyond its base class.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.mvp.contract.Session;
import com.zennotec.cocall.mvp.contract.SessionView;

public class SettingsPresenter extends BasePresenter<SessionView> implements Session {
    private ApiClient apiService;

    public SettingsPresenter(ApiClient apiService) {
        this.apiService = apiService;
    }

}
