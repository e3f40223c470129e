/*
 * Injects a DisGroupDetailsFrag for Dagger: the ChatSettingPresenter provider is fixed by create
 * or the constructor, and injectMembers hands each non-null fragment with that provider to
 * BaseFragment_MembersInjector.injectPresenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.ChatSettingPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class DisGroupDetailsFrag_MembersInjector  implements MembersInjector<DisGroupDetailsFrag> {
  private final Provider<ChatSettingPresenter> presenterProvider;

  public DisGroupDetailsFrag_MembersInjector(Provider<ChatSettingPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DisGroupDetailsFrag> create(
      Provider<ChatSettingPresenter> presenterProvider) {
    return new DisGroupDetailsFrag_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DisGroupDetailsFrag instance) {
    // A null fragment is refused with a NullPointerException before the base injector runs, so no
    // partial injection can occur.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
