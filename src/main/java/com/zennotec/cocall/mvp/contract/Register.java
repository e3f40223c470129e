/*
 * Pairs a register presenter type with a view that shows and hides loading, shows errors, and
 * shows a ChatSettings result with a clear flag and an Integer code.
 */
package com.zennotec.cocall.mvp.contract;

import com.zennotec.cocall.base.BaseView;
import com.zennotec.cocall.base.Presenter;
import com.zennotec.cocall.model.pojo.ChatSettings;

public class Register {
    public interface RegisterPresenter extends Presenter<RegisterView> {}
    public interface RegisterView extends BaseView {
        void showLoading();
        void showRegisterResult(ChatSettings register, boolean clear, Integer code);
        void showError(String error);
        void hideLoading();
    }
}
