/*
 * Injects a LoginFrag for Dagger: the LoginPresenter provider is kept from construction, and every
 * injectMembers call hands the fragment with that provider to
 * BaseFragment_MembersInjector.injectPresenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.LoginPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class LoginFrag_MembersInjector implements MembersInjector<LoginFrag> {
  private final Provider<LoginPresenter> presenterProvider;

  public LoginFrag_MembersInjector(Provider<LoginPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LoginFrag> create(Provider<LoginPresenter> presenterProvider) {
    return new LoginFrag_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LoginFrag instance) {
    // Null input throws NullPointerException here, so the base injector only ever sees a real
    // fragment instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
