/*
 * Injects a GesturePwdSettingFrag under Dagger's MembersInjector contract: a HomePresenter
 * provider is held from construction, and injectMembers passes each fragment and that provider to
 * BaseFragment_MembersInjector.injectPresenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.HomePresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class GesturePwdSettingFrag_MembersInjector  implements MembersInjector<GesturePwdSettingFrag> {
  private final Provider<HomePresenter> presenterProvider;

  public GesturePwdSettingFrag_MembersInjector(Provider<HomePresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GesturePwdSettingFrag> create(
      Provider<HomePresenter> presenterProvider) {
    return new GesturePwdSettingFrag_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(GesturePwdSettingFrag instance) {
    // A null fragment fails immediately with a NullPointerException carrying a fixed message,
    // before any delegation to the base injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
