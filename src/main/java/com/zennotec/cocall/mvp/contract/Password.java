/*
 * Pairs a password presenter type with a view that can show a loading state or an error message.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;

public class Password {
    public interface PasswordPresenter extends Presenter<PasswordView> {}
    public interface PasswordView extends BaseView {
        void showLoading();
        void showError(String error);
    }
}
