/*
 * Pairs a version presenter type with a view that shows and hides loading, shows errors, and sets
 * a boolean refreshing flag.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;

public class Version {
    public interface VersionPresenter extends Presenter<VersionView> {}
    public interface VersionView extends BaseView {
        void showLoading();
        void showError(String error);
        void setRefreshing(boolean refreshing);
        void hideLoading();
    }
}
