/*
 * Dagger members injector for ScheduleConfirmDetailFrag: it holds a ReceiverStatusPresenter
 * provider and, on each injectMembers call with a non-null fragment, passes it to the
 * base-fragment injector so the fragment receives its presenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.ReceiverStatusPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ScheduleConfirmDetailFragMembersInjector implements MembersInjector<ScheduleConfirmDetailFrag> {
  private final Provider<ReceiverStatusPresenter> presenterProvider;

  public ScheduleConfirmDetailFragMembersInjector(
      Provider<ReceiverStatusPresenter> presenterProvider) {
    // Enforced only when assertions are enabled; otherwise a null provider is kept.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ScheduleConfirmDetailFrag> create(
      Provider<ReceiverStatusPresenter> presenterProvider) {
    // Creates a new injector each call, same as the constructor.
    return new ScheduleConfirmDetailFragMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ScheduleConfirmDetailFrag instance) {
    // Nothing is injected into a null fragment; it fails here instead.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Only the base fragment's presenter is injected.
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
