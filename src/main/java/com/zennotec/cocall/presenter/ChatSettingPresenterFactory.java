/*
 * Builds ChatSettingPresenter objects for Dagger. newInstance passes the ApiClient and
 * ContactRepository providers' values to the constructor, then runs the members injector to set
 * the repository fields. No instance is kept, so each get() returns a new presenter. The null
 * checks are assert statements and run only when the JVM has assertions enabled.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class ChatSettingPresenterFactory implements Factory<ChatSettingPresenter> {
  private final MembersInjector<ChatSettingPresenter> membersInjector;
  private final Provider<ApiClient> apiProvider;
  private final Provider<ContactRepository> localStoreProvider;

  public ChatSettingPresenterFactory(
      MembersInjector<ChatSettingPresenter> membersInjector,
      Provider<ApiClient> apiProvider,
      Provider<ContactRepository> localStoreProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert localStoreProvider != null;
    this.localStoreProvider = localStoreProvider;
  }

  @Override
  public ChatSettingPresenter get() {
    // Delegates without caching, so scoping, if any, has to come from whatever holds this factory.
    return newInstance();
  }

  public ChatSettingPresenter newInstance() {
    // Constructor injection happens before member injection, so userRepository and groupRepository
    // are still null while the constructor runs.
    return MembersInjectors.injectMembers(
        membersInjector, new ChatSettingPresenter(apiProvider.get(), localStoreProvider.get()));
  }

  public static Factory<ChatSettingPresenter> create(
      MembersInjector<ChatSettingPresenter> membersInjector,
      Provider<ApiClient> apiProvider,
      Provider<ContactRepository> localStoreProvider) {
    return new ChatSettingPresenterFactory(membersInjector, apiProvider, localStoreProvider);
  }
}
