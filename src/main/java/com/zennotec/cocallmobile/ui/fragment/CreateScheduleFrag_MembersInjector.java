/*
 * Injects a CreateScheduleFrag for Dagger's MembersInjector contract: create or the constructor
 * keeps the ReceiverPresenter provider, and injectMembers hands every non-null fragment plus that
 * provider to BaseFragment_MembersInjector.injectPresenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.ReceiverPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class CreateScheduleFrag_MembersInjector   implements MembersInjector<CreateScheduleFrag> {
  private final Provider<ReceiverPresenter> presenterProvider;

  public CreateScheduleFrag_MembersInjector(Provider<ReceiverPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CreateScheduleFrag> create(
      Provider<ReceiverPresenter> presenterProvider) {
    return new CreateScheduleFrag_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CreateScheduleFrag instance) {
    // The null check throws NullPointerException with a fixed message, so delegation happens only
    // for a real instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
