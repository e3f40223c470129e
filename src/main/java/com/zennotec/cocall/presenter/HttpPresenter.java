package com.zennotec.cocall.presenter;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.mvp.contract.Header2;
import com.zennotec.cocall.mvp.contract.HeaderView;

/**
 * Holds only the ApiClient; it declares no methods of its own.
 */
public class HttpPresenter extends BasePresenter<HeaderView> implements Header2 {
    private ApiClient api;

    public HttpPresenter(ApiClient api) {
        this.api = api;
    }
}
