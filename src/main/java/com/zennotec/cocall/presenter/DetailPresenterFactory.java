/*
 * Dagger factory that creates a new DetailPresenter on each get() call. It takes one ApiClient and
 * one ContactRepository from their providers and passes them to the constructor in that order. It
 * then applies the members injector to the new instance. The providers are asked on every call,
 * not at construction, so whether instances share dependencies depends on the providers.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DetailPresenterFactory implements Factory<DetailPresenter> {
  private final MembersInjector<DetailPresenter> presenterProvider;

  private final Provider<ApiClient> apiProvider;

  private final Provider<ContactRepository> storeProvider;

  public DetailPresenterFactory(
      MembersInjector<DetailPresenter> presenterProvider,
      Provider<ApiClient> apiProvider,
      Provider<ContactRepository> storeProvider) {
    // These checks run only with assertions enabled. Otherwise a null API or store provider
    // surfaces later as a NullPointerException in get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public DetailPresenter get() {
    return MembersInjectors.injectMembers(
        presenterProvider, new DetailPresenter(apiProvider.get(), storeProvider.get()));
  }

  public static Factory<DetailPresenter> create(
      MembersInjector<DetailPresenter> presenterProvider,
      Provider<ApiClient> apiProvider,
      Provider<ContactRepository> storeProvider) {
    return new DetailPresenterFactory(presenterProvider, apiProvider, storeProvider);
  }
}
