/*
 * Dagger members injector that sets SchedulePresenter's scheduleRepository field from a provider.
 * SchedulePresenterFactory runs it right after constructing the presenter. The field is written
 * directly, which compiles because both classes are in the same package.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.repository.ScheduleSync;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SchedulePresenterMembersInjector
    implements MembersInjector<SchedulePresenter> {
  private final Provider<ScheduleSync> scheduleRepositoryProvider;

  public SchedulePresenterMembersInjector( 
      Provider<ScheduleSync> scheduleRepositoryProvider) {
    assert scheduleRepositoryProvider != null;
    this.scheduleRepositoryProvider = scheduleRepositoryProvider;
  }

  public static MembersInjector<SchedulePresenter> create(
      Provider<ScheduleSync> scheduleRepositoryProvider) {
    return new SchedulePresenterMembersInjector(scheduleRepositoryProvider);
  }

  @Override
  public void injectMembers(SchedulePresenter instance) {
    // A null instance fails here with a clear message instead of at the field write below.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried once per injected presenter.
    instance.scheduleRepository = scheduleRepositoryProvider.get();
  }
}
