/*
 * Dagger factory that creates a new VersionPresenter2 on each get() call. It builds the presenter
 * from an ApiClient and a ContactRepository taken from their providers, then runs the members
 * injector over it before returning. create is a static wrapper around the constructor.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class VersionPresenterFactory2 implements Factory<VersionPresenter2> {
  private final MembersInjector<VersionPresenter2> presenterProvider;

  private final Provider<ApiClient> apiProvider;

  private final Provider<ContactRepository> storeProvider;

  public VersionPresenterFactory2(
      MembersInjector<VersionPresenter2> presenterProvider,
      Provider<ApiClient> apiProvider,
      Provider<ContactRepository> storeProvider) {
    // These asserts run only with assertions enabled; without them a null API or store provider
    // goes unnoticed until get() calls it.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public VersionPresenter2 get() {
    return MembersInjectors.injectMembers(
        presenterProvider, new VersionPresenter2(apiProvider.get(), storeProvider.get()));
  }

  public static Factory<VersionPresenter2> create(
      MembersInjector<VersionPresenter2> presenterProvider,
      Provider<ApiClient> apiProvider,
      Provider<ContactRepository> storeProvider) {
    return new VersionPresenterFactory2(presenterProvider, apiProvider, storeProvider);
  }
}
