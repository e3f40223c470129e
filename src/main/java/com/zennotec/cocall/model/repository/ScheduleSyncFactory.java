/*
 * Creates ScheduleSync instances for dependency injection in two steps. First the constructor
 * receives a fresh ContactRepository and ApiClient from the providers. Then
 * MembersInjectors.injectMembers runs the members injector to fill scheduleRepository and returns
 * the same object. Because of that order, the field is still null while the constructor runs.
 */
package com.zennotec.cocall.model.repository;

import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ScheduleSyncFactory implements Factory<ScheduleSync> {
  private final MembersInjector<ScheduleSync> membersInjector;
  private final Provider<ContactRepository> storeProvider;
  private final Provider<ApiClient> apiProvider;

  public ScheduleSyncFactory(MembersInjector<ScheduleSync> membersInjector, Provider<ContactRepository> storeProvider, Provider<ApiClient> apiProvider) {
    // These null checks apply only when Java assertions are enabled; otherwise a null argument
    // surfaces later, in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override 
  public ScheduleSync get() {
    return MembersInjectors.injectMembers(membersInjector, new ScheduleSync(storeProvider.get(), apiProvider.get()));
  }

  public static Factory<ScheduleSync> create(MembersInjector<ScheduleSync> membersInjector, Provider<ContactRepository> storeProvider, Provider<ApiClient> apiProvider) {
    return new ScheduleSyncFactory(membersInjector, storeProvider, apiProvider);
  }
}
