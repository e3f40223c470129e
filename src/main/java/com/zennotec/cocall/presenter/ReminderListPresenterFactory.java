/*
 * Dagger Factory that builds a ReminderListPresenter from the ScheduleSync provider and then runs
 * the members injector on it, so each get() returns a new instance with its fields injected.
 * create is a static shorthand for the constructor.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.repository.ScheduleSync;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ReminderListPresenterFactory implements Factory<ReminderListPresenter> {
  private final MembersInjector<ReminderListPresenter> reminderListPresenterInjector;

  private final Provider<ScheduleSync> scheduleRepositoryProvider;

  public ReminderListPresenterFactory(
      MembersInjector<ReminderListPresenter> reminderListPresenterInjector,
      Provider<ScheduleSync> scheduleRepositoryProvider) {
    // These checks run only when the JVM has assertions enabled; otherwise a null argument is
    // stored and fails later in get().
    assert reminderListPresenterInjector != null;
    this.reminderListPresenterInjector = reminderListPresenterInjector;
    assert scheduleRepositoryProvider != null;
    this.scheduleRepositoryProvider = scheduleRepositoryProvider;
  }

  @Override
  public ReminderListPresenter get() {
    // Constructor arguments are supplied first and field injection runs second, so the presenter
    // is fully set up when it is returned.
    return MembersInjectors.injectMembers(
        reminderListPresenterInjector,
        new ReminderListPresenter(scheduleRepositoryProvider.get()));
  }

  public static Factory<ReminderListPresenter> create(
      MembersInjector<ReminderListPresenter> reminderListPresenterInjector,
      Provider<ScheduleSync> scheduleRepositoryProvider) {
    return new ReminderListPresenterFactory(reminderListPresenterInjector,
        scheduleRepositoryProvider);
  }
}
