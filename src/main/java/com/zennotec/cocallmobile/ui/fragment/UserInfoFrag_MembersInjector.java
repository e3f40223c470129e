/*
 * Injects a UserInfoFrag for Dagger: a UserInfoPresenter provider is kept from create or the
 * constructor, and injectMembers hands every non-null fragment with it to
 * BaseFragment_MembersInjector.injectPresenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.UserInfoPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class UserInfoFrag_MembersInjector implements MembersInjector<UserInfoFrag> {
  private final Provider<UserInfoPresenter> presenterProvider;

  public UserInfoFrag_MembersInjector(Provider<UserInfoPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<UserInfoFrag> create(
      Provider<UserInfoPresenter> presenterProvider) {
    return new UserInfoFrag_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(UserInfoFrag instance) {
    // Null is refused with a NullPointerException before the base injector runs, so no partial
    // injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
