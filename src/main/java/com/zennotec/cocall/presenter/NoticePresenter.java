/*
 * Presenter for a TagView that keeps the given ApiClient. View attachment and subscription cleanup
 * are inherited from BasePresenter.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.mvp.contract.Tag;
import com.zennotec.cocall.mvp.contract.TagView;

public class NoticePresenter extends BasePresenter<TagView> implements Tag {
    private ApiClient api;

    public NoticePresenter(ApiClient api) {
        this.api = api;
    }
}
