/*
 * Presenter for a Picker view that only stores the ApiClient it is given. Attaching, detaching and
 * subscription cleanup come from BasePresenter.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.mvp.contract.ConnectionPresenter;
import com.zennotec.cocall.mvp.contract.Picker;

public class ApiPresenter extends BasePresenter<Picker> implements ConnectionPresenter {
    private ApiClient api;

    public ApiPresenter(ApiClient api) {
        this.api = api;
    }
}
