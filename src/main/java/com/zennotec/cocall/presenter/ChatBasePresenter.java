/*
 * Presenter for a CoverView that only stores the ApiClient it is constructed with and adds no
 * methods to BasePresenter.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.mvp.contract.Cover;
import com.zennotec.cocall.mvp.contract.CoverView;

public class ChatBasePresenter extends BasePresenter<CoverView> implements
        Cover {

    private ApiClient apiService;

    public ChatBasePresenter(ApiClient apiService) {
        this.apiService = apiService;
    }

}
