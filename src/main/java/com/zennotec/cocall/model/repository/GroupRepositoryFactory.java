/*
 * Builds a GroupRepository in two steps: the constructor receives a ContactRepository and an
 * ApiClient from providers, then the MembersInjector sets the fields the constructor leaves unset.
 * get delegates to createInstance, so every call makes a new repository.
 */
package com.zennotec.cocall.model.repository;

import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GroupRepositoryFactory
  implements Factory<GroupRepository>
{
  private final MembersInjector<GroupRepository> membersInjector;
  private final Provider<ContactRepository> localStoreProvider;
  private final Provider<ApiClient> remoteApiProvider;

  @Override
  public GroupRepository get() {
    return createInstance();
  }

  public GroupRepositoryFactory(MembersInjector<GroupRepository> paramMembersInjector, Provider<ContactRepository> paramProvider1, Provider<ApiClient> paramProvider2)
  {
    // The asserts check for null only when assertions are enabled.
    assert (paramMembersInjector != null);
    this.membersInjector = paramMembersInjector;
    assert (paramProvider1 != null);
    this.localStoreProvider = paramProvider1;
    assert (paramProvider2 != null);
    this.remoteApiProvider = paramProvider2;
  }

  public GroupRepository createInstance() {
    // Injection runs right after construction, so groupNamer is set before the instance reaches a
    // caller.
    return MembersInjectors.injectMembers(this.membersInjector, new GroupRepository((ContactRepository)this.localStoreProvider.get(), (ApiClient)this.remoteApiProvider.get()));
  }

  /**
   * A static entry point that only wraps the constructor.
   */
  public static Factory<GroupRepository> create(MembersInjector<GroupRepository> paramMembersInjector, Provider<ContactRepository> paramProvider1, Provider<ApiClient> paramProvider2)
  {
    return new GroupRepositoryFactory(paramMembersInjector, paramProvider1, paramProvider2);
  }
}
