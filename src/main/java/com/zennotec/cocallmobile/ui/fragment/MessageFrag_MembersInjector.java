/*
 * Injects a MessageFrag for Dagger: the SessionPresenter provider is fixed by create or the
 * constructor, and injectMembers passes each fragment along with it to
 * BaseFragment_MembersInjector.injectPresenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.SessionPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class MessageFrag_MembersInjector implements MembersInjector<MessageFrag> {
  private final Provider<SessionPresenter> presenterProvider;

  public MessageFrag_MembersInjector(Provider<SessionPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MessageFrag> create(
      Provider<SessionPresenter> presenterProvider) {
    return new MessageFrag_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MessageFrag instance) {
    // The null guard throws NullPointerException first, so injectPresenter only receives an actual
    // fragment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
