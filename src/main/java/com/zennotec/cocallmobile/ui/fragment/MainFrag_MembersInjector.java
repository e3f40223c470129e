/*
 * Injects a MainFrag for Dagger's MembersInjector contract: a VersionPresenter provider is stored
 * once, and injectMembers forwards each non-null fragment plus that provider to
 * BaseFragment_MembersInjector.injectPresenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.VersionPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class MainFrag_MembersInjector  implements MembersInjector<MainFrag> {
  private final Provider<VersionPresenter> presenterProvider;

  public MainFrag_MembersInjector(Provider<VersionPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MainFrag> create(
      Provider<VersionPresenter> presenterProvider) {
    return new MainFrag_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MainFrag instance) {
    // A null fragment is turned away with a NullPointerException before delegation, leaving
    // nothing half-injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
