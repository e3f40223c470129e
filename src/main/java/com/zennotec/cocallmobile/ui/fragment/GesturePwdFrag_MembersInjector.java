/*
 * Injects a GesturePwdFrag for Dagger: the UserDetailPresenter provider is stored once by create
 * or the constructor, and injectMembers forwards each non-null fragment with it to
 * BaseFragment_MembersInjector.injectPresenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.UserDetailPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class GesturePwdFrag_MembersInjector implements MembersInjector<GesturePwdFrag> {
  private final Provider<UserDetailPresenter> presenterProvider;

  public GesturePwdFrag_MembersInjector(Provider<UserDetailPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GesturePwdFrag> create(
      Provider<UserDetailPresenter> presenterProvider) {
    return new GesturePwdFrag_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(GesturePwdFrag instance) {
    // Null is rejected with a NullPointerException before injectPresenter is called, so nothing is
    // partly injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
