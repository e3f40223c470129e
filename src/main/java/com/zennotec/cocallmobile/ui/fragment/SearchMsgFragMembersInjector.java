/*
 * Injects SearchMsgFrag through Dagger: the stored MessagePresenter provider is forwarded to the
 * base-fragment injector on every injectMembers call with a non-null fragment.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.MessagePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SearchMsgFragMembersInjector implements MembersInjector<SearchMsgFrag> {
  private final Provider<MessagePresenter> presenterProvider;

  public SearchMsgFragMembersInjector(Provider<MessagePresenter> presenterProvider) {
    // Only checked when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SearchMsgFrag> create(
      Provider<MessagePresenter> presenterProvider) {
    // Static factory that simply wraps the constructor.
    return new SearchMsgFragMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SearchMsgFrag instance) {
    // Fails fast with a clear message for a null fragment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base injector receives the provider, not a presenter instance.
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
