/*
 * Supplies ServiceMsgFrag with a MisListPresenter through Dagger by forwarding the stored provider
 * to the base-fragment injector during injectMembers, after a null check.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.MisListPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ServiceMsgFragMembersInjector implements MembersInjector<ServiceMsgFrag> {
  private final Provider<MisListPresenter> presenterProvider;

  public ServiceMsgFragMembersInjector(Provider<MisListPresenter> presenterProvider) {
    // This null check runs only when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ServiceMsgFrag> create(
      Provider<MisListPresenter> presenterProvider) {
    // Static factory returning a new injector, same as the constructor.
    return new ServiceMsgFragMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ServiceMsgFrag instance) {
    // A null fragment stops injection here with a clear exception.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider itself is passed to the shared base injector.
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
