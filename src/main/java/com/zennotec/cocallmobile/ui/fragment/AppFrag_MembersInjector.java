/*
 * Injects an AppFrag for Dagger: a SimplePresenter provider is stored when the injector is built,
 * and injectMembers passes every non-null fragment with that provider to
 * BaseFragment_MembersInjector.injectPresenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.SimplePresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class AppFrag_MembersInjector   implements MembersInjector<AppFrag> {
  private final Provider<SimplePresenter> presenterProvider;

  public AppFrag_MembersInjector(Provider<SimplePresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AppFrag> create(
      Provider<SimplePresenter> presenterProvider) {
    return new AppFrag_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AppFrag instance) {
    // Null is rejected up front with a NullPointerException, so injectPresenter never sees a
    // missing fragment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
