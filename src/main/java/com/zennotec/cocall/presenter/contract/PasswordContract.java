package com.zennotec.cocall.presenter.contract;

import com.zennotec.cocall.mvp.contract.Password;

/**
 * The password view as the fragments name it; the presenter is typed by Password.PasswordView.
 */
public class PasswordContract {
    public interface PasswordView extends Password.PasswordView {}
}
