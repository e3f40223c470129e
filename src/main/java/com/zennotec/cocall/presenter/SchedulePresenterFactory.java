/*
 * Dagger Factory for SchedulePresenter. Each get() builds a new presenter from the ApiClient and
 * ContactRepository providers, then runs the members injector to fill its scheduleRepository
 * field. create is a static shorthand for the constructor.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SchedulePresenterFactory implements Factory<SchedulePresenter> {
  private final MembersInjector<SchedulePresenter> schedulePresenterInjector;

  private final Provider<ApiClient> apiService;

  private final Provider<ContactRepository> localStore;

  public SchedulePresenterFactory(
      MembersInjector<SchedulePresenter> schedulePresenterInjector,
      Provider<ApiClient> apiService,
      Provider<ContactRepository> localStore) {
    // These null checks take effect only when assertions are enabled.
    assert schedulePresenterInjector != null;
    this.schedulePresenterInjector = schedulePresenterInjector;
    assert apiService != null;
    this.apiService = apiService;
    assert localStore != null;
    this.localStore = localStore;
  }

  @Override
  public SchedulePresenter get() {
    // Both providers are queried on every get(), so any sharing of those objects depends on the
    // providers themselves.
    return MembersInjectors.injectMembers(
        schedulePresenterInjector,
        new SchedulePresenter(apiService.get(), localStore.get()));
  }

  /**
   * Equivalent to calling the constructor with the same arguments.
   */
  public static Factory<SchedulePresenter> create(
      MembersInjector<SchedulePresenter> schedulePresenterInjector,
      Provider<ApiClient> apiService,
      Provider<ContactRepository> localStore) {
    return new SchedulePresenterFactory(schedulePresenterInjector, apiService, localStore);
  }
}
