/*
 * Builds a ScheduleRepository for dependency injection. Each get() call asks both providers for a
 * ContactRepository and an ApiClient and passes them to a new ScheduleRepository, so whether those
 * instances are shared depends on the providers.
 */
package com.zennotec.cocall.model.repository;

import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScheduleRepositoryFactory implements Factory<ScheduleRepository> {
  private final Provider<ContactRepository> storeProvider;
  private final Provider<ApiClient> apiProvider;

  public ScheduleRepositoryFactory(Provider<ContactRepository> storeProvider, Provider<ApiClient> apiProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, inside get().
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override 
  public ScheduleRepository get() {
    return new ScheduleRepository(storeProvider.get(), apiProvider.get());
  }

  public static Factory<ScheduleRepository> create(Provider<ContactRepository> storeProvider, Provider<ApiClient> apiProvider) {
    return new ScheduleRepositoryFactory(storeProvider, apiProvider);
  }
}
