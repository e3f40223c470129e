/*
 * Fills the scheduleRepository field of an existing ScheduleSync with whatever the provider
 * returns at injection time. It sits in the same package, so it can write that package-private
 * field directly.
 */
package com.zennotec.cocall.model.repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScheduleSyncMembersInjector implements MembersInjector<ScheduleSync> {
  private final Provider<ScheduleRepository> scheduleRepositoryProvider;

  public ScheduleSyncMembersInjector(Provider<ScheduleRepository> scheduleRepositoryProvider) {
    assert scheduleRepositoryProvider != null;
    this.scheduleRepositoryProvider = scheduleRepositoryProvider;
  }

  @Override
  public void injectMembers(ScheduleSync target) {
    // A null target fails at once with a NullPointerException, before the provider is ever asked
    // for a value.
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    target.scheduleRepository = scheduleRepositoryProvider.get();
  }

  public static MembersInjector<ScheduleSync> create(Provider<ScheduleRepository> scheduleRepositoryProvider) {
    return new ScheduleSyncMembersInjector(scheduleRepositoryProvider);
  }
}
