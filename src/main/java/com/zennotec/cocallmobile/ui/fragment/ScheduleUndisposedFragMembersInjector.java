/*
 * Dagger members injector for ScheduleUndisposedFrag that keeps a ReminderListPresenter provider
 * and, after rejecting a null fragment, delegates the presenter injection to the base-fragment
 * injector.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.ReminderListPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ScheduleUndisposedFragMembersInjector implements MembersInjector<ScheduleUndisposedFrag> {
  private final Provider<ReminderListPresenter> presenterProvider;

  public ScheduleUndisposedFragMembersInjector(
      Provider<ReminderListPresenter> presenterProvider) {
    // Applies only when the runtime has assertions enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ScheduleUndisposedFrag> create(
      Provider<ReminderListPresenter> presenterProvider) {
    // Same result as calling the constructor directly.
    return new ScheduleUndisposedFragMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ScheduleUndisposedFrag instance) {
    // A null fragment is rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // All injection for this fragment happens in this one delegated call.
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
