/*
 * Dagger factory that yields a new MisListPresenter on each get() call. It takes an ApiClient and
 * a ContactRepository from their providers, passes them to the constructor in that order, and runs
 * the members injector on the result before returning it. create is a static wrapper around the
 * constructor.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MisListPresenterFactory implements Factory<MisListPresenter> {
  private final MembersInjector<MisListPresenter> presenterProvider;

  private final Provider<ApiClient> apiProvider;

  private final Provider<ContactRepository> storeProvider;

  public MisListPresenterFactory(
      MembersInjector<MisListPresenter> presenterProvider,
      Provider<ApiClient> apiProvider,
      Provider<ContactRepository> storeProvider) {
    // These asserts run only with assertions enabled, so a null provider is otherwise accepted
    // here; a null API or store provider then fails on first use in get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public MisListPresenter get() {
    return MembersInjectors.injectMembers(
        presenterProvider, new MisListPresenter(apiProvider.get(), storeProvider.get()));
  }

  public static Factory<MisListPresenter> create(
      MembersInjector<MisListPresenter> presenterProvider,
      Provider<ApiClient> apiProvider,
      Provider<ContactRepository> storeProvider) {
    return new MisListPresenterFactory(presenterProvider, apiProvider, storeProvider);
  }
}
