/*
 * Injects a ShowSearchMsgFrag for Dagger: the ChatPresenter provider is stored once, and
 * injectMembers forwards each non-null fragment with that provider to
 * BaseFragment_MembersInjector.injectPresenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.ChatPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ShowSearchMsgFrag_MembersInjector implements MembersInjector<ShowSearchMsgFrag> {
  private final Provider<ChatPresenter> presenterProvider;

  public ShowSearchMsgFrag_MembersInjector(Provider<ChatPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ShowSearchMsgFrag> create(
      Provider<ChatPresenter> presenterProvider) {
    return new ShowSearchMsgFrag_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ShowSearchMsgFrag instance) {
    // Null input is rejected with a NullPointerException carrying a fixed message, before
    // injectPresenter can be called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
