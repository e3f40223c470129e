/*
 * Presenter for a BannerView that only keeps the ApiClient it was constructed with and returns it
 * from getApiService; it issues no requests itself.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.mvp.contract.Banner;
import com.zennotec.cocall.mvp.contract.BannerView;

public class HomePresenter extends BasePresenter<BannerView> implements Banner {

    private ApiClient apiService;

    public HomePresenter(ApiClient service) {
        this.apiService = service;
    }

    public ApiClient getApiService() {
        return apiService;
    }

}
