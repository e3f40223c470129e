/*
 * Dagger members injector for AboutFrag: it keeps a provider of ApiPresenter and, when
 * injectMembers runs, hands that provider to the base-fragment injector so the fragment gets its
 * presenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.ApiPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AboutFragMembersInjector implements MembersInjector<AboutFrag> {
  private final Provider<ApiPresenter> presenterProvider;

  public AboutFragMembersInjector(Provider<ApiPresenter> presenterProvider) {
    // This check runs only when assertions are enabled; otherwise a null provider is stored as is.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AboutFrag> create(Provider<ApiPresenter> presenterProvider) {
    return new AboutFragMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AboutFrag instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider itself is passed on; no presenter is built in this class.
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
