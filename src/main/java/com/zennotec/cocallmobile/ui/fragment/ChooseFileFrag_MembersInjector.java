/*
 * Injects a ChooseFileFrag for Dagger's MembersInjector contract: the ForwardFilePresenter2
 * provider is held from construction, and injectMembers hands each non-null fragment with that
 * provider to BaseFragment_MembersInjector.injectPresenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.ForwardFilePresenter2;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ChooseFileFrag_MembersInjector implements MembersInjector<ChooseFileFrag> {
  private final Provider<ForwardFilePresenter2> presenterProvider;

  public ChooseFileFrag_MembersInjector(
      Provider<ForwardFilePresenter2> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChooseFileFrag> create(
      Provider<ForwardFilePresenter2> presenterProvider) {
    return new ChooseFileFrag_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ChooseFileFrag instance) {
    // Null input fails immediately with a NullPointerException carrying a fixed message; the base
    // injector is never called for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
