/*
 * Injects a ContactDetailsFrag under Dagger's MembersInjector contract: the RecentUnitPresenter
 * provider is fixed at construction, and injectMembers forwards each non-null fragment with it to
 * BaseFragment_MembersInjector.injectPresenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.RecentUnitPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ContactDetailsFrag_MembersInjector implements MembersInjector<ContactDetailsFrag> {
  private final Provider<RecentUnitPresenter> presenterProvider;

  public ContactDetailsFrag_MembersInjector(Provider<RecentUnitPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ContactDetailsFrag> create(
      Provider<RecentUnitPresenter> presenterProvider) {
    return new ContactDetailsFrag_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ContactDetailsFrag instance) {
    // Null is turned away with a NullPointerException first, so injectPresenter only receives an
    // actual fragment instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
