/*
 * Dagger members injector for SetGesturePwdFrag: it keeps a ChatBasePresenter provider and, when
 * injectMembers receives a non-null fragment, forwards it to the base-fragment injector to set the
 * presenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.ChatBasePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SetGesturePwdFragMembersInjector implements MembersInjector<SetGesturePwdFrag> {
  private final Provider<ChatBasePresenter> presenterProvider;

  public SetGesturePwdFragMembersInjector(Provider<ChatBasePresenter> presenterProvider) {
    // Enforced only when assertions are enabled at run time.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SetGesturePwdFrag> create(
      Provider<ChatBasePresenter> presenterProvider) {
    // Thin wrapper that calls the constructor.
    return new SetGesturePwdFragMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SetGesturePwdFrag instance) {
    // Throws before injection when given a null fragment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Delegation is the only work done; no other fields are injected.
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
