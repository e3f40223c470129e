/*
 * Creates a CorpSyncService from a ContactRepository and an ApiClient taken from providers. Both
 * providers are asked again on every get, so whether instances are shared depends on the providers
 * themselves.
 */
package com.zennotec.cocall.model.repository;

import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CorpSyncServiceFactory
  implements Factory<CorpSyncService>
{
  private final Provider<ContactRepository> localStoreProvider;
  private final Provider<ApiClient> remoteApiProvider;

  @Override
  public CorpSyncService get() {
    return createInstance();
  }

  public CorpSyncServiceFactory(Provider<ContactRepository> paramProvider1, Provider<ApiClient> paramProvider2)
  {
    // These null checks only run when Java assertions are enabled. Otherwise a null provider fails
    // later, at get.
    assert (paramProvider1 != null);
    this.localStoreProvider = paramProvider1;
    assert (paramProvider2 != null);
    this.remoteApiProvider = paramProvider2;
  }

  public CorpSyncService createInstance() {
    // A fresh service is built on each call, with no caching here.
    return new CorpSyncService((ContactRepository)this.localStoreProvider.get(), (ApiClient)this.remoteApiProvider.get());
  }

  /**
   * A static entry point that only wraps the constructor.
   */
  public static Factory<CorpSyncService> create(Provider<ContactRepository> paramProvider1, Provider<ApiClient> paramProvider2)
  {
    return new CorpSyncServiceFactory(paramProvider1, paramProvider2);
  }
}
