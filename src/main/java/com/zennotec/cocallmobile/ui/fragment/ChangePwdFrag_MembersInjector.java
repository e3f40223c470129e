/*
 * Injects a ChangePwdFrag for Dagger's MembersInjector contract: create wraps the constructor,
 * which keeps the ChangePasswordPresenter provider, and injectMembers forwards each fragment plus
 * that provider to BaseFragment_MembersInjector.injectPresenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.ChangePasswordPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ChangePwdFrag_MembersInjector implements MembersInjector<ChangePwdFrag> {
  private final Provider<ChangePasswordPresenter> presenterProvider;

  public ChangePwdFrag_MembersInjector(
      Provider<ChangePasswordPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChangePwdFrag> create(
      Provider<ChangePasswordPresenter> presenterProvider) {
    return new ChangePwdFrag_MembersInjector(presenterProvider);
  }
  @Override
  public void injectMembers(ChangePwdFrag instance) {
    // The null check throws NullPointerException with a fixed message before any delegation
    // happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
