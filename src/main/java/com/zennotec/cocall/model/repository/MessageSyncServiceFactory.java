/*
 * Creates a MessageSyncService from a ContactRepository and an ApiClient taken from providers.
 * Both providers are asked again on each get, so whether dependencies are shared is decided by
 * those providers.
 */
package com.zennotec.cocall.model.repository;

import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageSyncServiceFactory
  implements Factory<MessageSyncService>
{
  private final Provider<ContactRepository> localStoreProvider;
  private final Provider<ApiClient> remoteApiProvider;

  @Override
  public MessageSyncService get() {
    return createInstance();
  }

  public MessageSyncServiceFactory(Provider<ContactRepository> paramProvider1, Provider<ApiClient> paramProvider2)
  {
    // The null checks only run when assertions are enabled.
    assert (paramProvider1 != null);
    this.localStoreProvider = paramProvider1;
    assert (paramProvider2 != null);
    this.remoteApiProvider = paramProvider2;
  }

  public MessageSyncService createInstance() {
    // A new service is built on every call. Nothing is cached here.
    return new MessageSyncService((ContactRepository)this.localStoreProvider.get(), (ApiClient)this.remoteApiProvider.get());
  }

  public static Factory<MessageSyncService> create(Provider<ContactRepository> paramProvider1, Provider<ApiClient> paramProvider2)
  {
    return new MessageSyncServiceFactory(paramProvider1, paramProvider2);
  }
}
