package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.VersionPresenter2;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets only SettingFrag's presenter, from a VersionPresenter2 provider, through the shared
 * base-fragment injection.
 */
public final class SettingFragMembersInjector implements MembersInjector<SettingFrag> {
  private final Provider<VersionPresenter2> presenterProvider;

  public SettingFragMembersInjector(Provider<VersionPresenter2> presenterProvider) {
    // This check runs only when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SettingFrag> create(
      Provider<VersionPresenter2> presenterProvider) {
    return new SettingFragMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SettingFrag instance) {
    // A null fragment fails here rather than inside the base injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
