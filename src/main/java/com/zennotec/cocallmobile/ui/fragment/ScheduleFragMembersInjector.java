/*
 * Supplies ScheduleFrag with a SchedulePresenter by forwarding the stored provider to the
 * base-fragment injector whenever injectMembers runs on a non-null fragment.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.SchedulePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ScheduleFragMembersInjector implements MembersInjector<ScheduleFrag> {
  private final Provider<SchedulePresenter> presenterProvider;

  public ScheduleFragMembersInjector(Provider<SchedulePresenter> presenterProvider) {
    // Skipped unless assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ScheduleFrag> create(
      Provider<SchedulePresenter> presenterProvider) {
    // Thin static wrapper around the constructor.
    return new ScheduleFragMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ScheduleFrag instance) {
    // Guards against a null fragment with a descriptive message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Passes the provider on rather than building a presenter here.
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
