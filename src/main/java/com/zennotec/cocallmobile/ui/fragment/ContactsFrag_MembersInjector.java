/*
 * Injects a ContactsFrag for Dagger: the NoticePresenter provider is stored once, and
 * injectMembers passes each fragment with that provider to
 * BaseFragment_MembersInjector.injectPresenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.NoticePresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ContactsFrag_MembersInjector implements MembersInjector<ContactsFrag> {
  private final Provider<NoticePresenter> presenterProvider;

  public ContactsFrag_MembersInjector(Provider<NoticePresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ContactsFrag> create(
      Provider<NoticePresenter> presenterProvider) {
    return new ContactsFrag_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ContactsFrag instance) {
    // A null fragment ends the call with a NullPointerException before any delegation, leaving the
    // base injector untouched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
