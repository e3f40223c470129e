/*
 * Builds a UserInfoPresenter from a provided ApiClient and ContactRepository, then runs the
 * members injector to set userDao and userCache; each get call creates a new presenter.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class UserInfoPresenter_Factory implements Factory<UserInfoPresenter> {
  private final MembersInjector<UserInfoPresenter> membersInjector;

  private final Provider<ApiClient> apiProvider;

  private final Provider<ContactRepository> localStoreProvider;

  public UserInfoPresenter_Factory(
      MembersInjector<UserInfoPresenter> membersInjector,
      Provider<ApiClient> apiProvider,
      Provider<ContactRepository> localStoreProvider) {
    // These checks run only when JVM assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert localStoreProvider != null;
    this.localStoreProvider = localStoreProvider;
  }

  @Override
  public UserInfoPresenter get() {
    // The constructor runs before member injection, so userDao and userCache are not yet set while
    // it runs.
    return (UserInfoPresenter)
        MembersInjectors.injectMembers(
            membersInjector,
            new UserInfoPresenter(apiProvider.get(), localStoreProvider.get()));
  }

  /**
   * Static creation method, equivalent to calling the constructor.
   */
  public static Factory<UserInfoPresenter> create(
      MembersInjector<UserInfoPresenter> membersInjector,
      Provider<ApiClient> apiProvider,
      Provider<ContactRepository> localStoreProvider) {
    return new UserInfoPresenter_Factory(membersInjector, apiProvider, localStoreProvider);
  }
}
