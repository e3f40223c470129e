/*
 * Pairs a title presenter type with a view that shows loading and takes a title either as a
 * resource id or a string.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;

public class Title {
    public interface TitlePresenter extends Presenter<TitleView> {}
    public interface TitleView extends BaseView {
        void showLoading();
        void setTitleRes(int titleRes);
        void setTitle(String title);
    }
}
