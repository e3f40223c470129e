/*
 * Dagger members injector for RecentContactFrag that stores a ContactGroupPresenter provider and
 * passes it to the base-fragment injector, the only field work done here.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.ContactGroupPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class RecentContactFragMembersInjector implements MembersInjector<RecentContactFrag> {
  private final Provider<ContactGroupPresenter> presenterProvider;

  public RecentContactFragMembersInjector(Provider<ContactGroupPresenter> presenterProvider) {
    // Enforced only when assertions are enabled; otherwise null passes through.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RecentContactFrag> create(
      Provider<ContactGroupPresenter> presenterProvider) {
    // Equivalent to the public constructor.
    return new RecentContactFragMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RecentContactFrag instance) {
    // A null fragment is rejected before anything is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter field is filled by the base injector from this provider.
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
