/*
 * Fills the messageStore, chatApi and timeConverter fields of a FileTransferManager from three
 * providers. Each provider is asked again on every injection.
 */
package com.zennotec.cocall.model.repository;

import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.util.IdWorker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DataManagerMembersInjector
  implements MembersInjector<FileTransferManager>
{
  private final Provider<ContactRepository> cacheProvider;
  private final Provider<ApiClient> httpProvider;
  private final Provider<IdWorker> utilProvider;

  public DataManagerMembersInjector(Provider<ContactRepository> paramProvider1, Provider<ApiClient> paramProvider2, Provider<IdWorker> paramProvider3)
  {
    // Assertions guard the providers only when enabled. A null provider otherwise surfaces at
    // injectMembers.
    assert (paramProvider1 != null);
    this.cacheProvider = paramProvider1;
    assert (paramProvider2 != null);
    this.httpProvider = paramProvider2;
    assert (paramProvider3 != null);
    this.utilProvider = paramProvider3;
  }

  public static MembersInjector<FileTransferManager> create(Provider<ContactRepository> paramProvider1, Provider<ApiClient> paramProvider2, Provider<IdWorker> paramProvider3)
  {
    return new DataManagerMembersInjector(paramProvider1, paramProvider2, paramProvider3);
  }

  @Override
  public void injectMembers(FileTransferManager paramFileTransferManager)
  {
    // A null target is rejected before any provider is touched.
    if (paramFileTransferManager == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    // Fields are assigned directly, so they must stay visible to this package.
    paramFileTransferManager.messageStore = this.cacheProvider.get();
    paramFileTransferManager.chatApi = this.httpProvider.get();
    paramFileTransferManager.timeConverter = this.utilProvider.get();
  }
}
