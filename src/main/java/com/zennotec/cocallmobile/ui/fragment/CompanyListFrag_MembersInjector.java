/*
 * Injects a CompanyListFrag for Dagger: a SelectUnitPresenter provider is kept from the
 * constructor, and every injectMembers call passes the fragment and that provider to
 * BaseFragment_MembersInjector.injectPresenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.SelectUnitPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class CompanyListFrag_MembersInjector implements MembersInjector<CompanyListFrag> {
  private final Provider<SelectUnitPresenter> presenterProvider;

  public CompanyListFrag_MembersInjector(Provider<SelectUnitPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CompanyListFrag> create(
      Provider<SelectUnitPresenter> presenterProvider) {
    return new CompanyListFrag_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CompanyListFrag instance) {
    // A null fragment throws NullPointerException here, before
    // BaseFragment_MembersInjector.injectPresenter is reached, so no partial injection occurs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
