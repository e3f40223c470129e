/*
 * Injects a ForwardFrag for Dagger's MembersInjector contract: the MessageListPresenter provider
 * is captured at construction, and injectMembers hands every fragment plus that provider to
 * BaseFragment_MembersInjector.injectPresenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.MessageListPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ForwardFrag_MembersInjector  implements MembersInjector<ForwardFrag> {
  private final Provider<MessageListPresenter> presenterProvider;

  public ForwardFrag_MembersInjector(Provider<MessageListPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ForwardFrag> create(
      Provider<MessageListPresenter> presenterProvider) {
    return new ForwardFrag_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ForwardFrag instance) {
    // A null fragment stops here with a NullPointerException, so delegation happens only for an
    // actual instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
