/*
 * Pairs a login presenter type with a view it can tell to clear input, show an error or a hint,
 * show or hide progress, or go back.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;

public class Login {
    public interface LoginPresenter extends Presenter<LoginView> {}
    public interface LoginView extends BaseView {
        void clearInput();
        void showError(String error);
        void showHint(String hint);
        void showProgress();
        void hideProgress();
        void goBack();
    }
}
