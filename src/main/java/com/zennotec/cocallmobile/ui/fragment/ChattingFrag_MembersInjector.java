/*
 * Injects a ChattingFrag for Dagger: the ChatPresenter2 provider is captured at construction, and
 * every injectMembers call hands the fragment and that same provider to
 * BaseFragment_MembersInjector.injectPresenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.ChatPresenter2;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ChattingFrag_MembersInjector   implements MembersInjector<ChattingFrag> {
  private final Provider<ChatPresenter2> presenterProvider;

  public ChattingFrag_MembersInjector(Provider<ChatPresenter2> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChattingFrag> create(
      Provider<ChatPresenter2> presenterProvider) {
    return new ChattingFrag_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ChattingFrag instance) {
    // A null fragment stops here with a NullPointerException; only non-null instances reach the
    // base injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
