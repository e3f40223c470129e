/*
 * Builds RecentUnitPresenter instances for Dagger: each request constructs a presenter from the
 * current ApiClient and ContactRepository providers, then passes it through the members injector
 * so field and method injection run after construction.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PresenterFactory implements Factory<RecentUnitPresenter> {
  private final MembersInjector<RecentUnitPresenter> membersInjector;

  private final Provider<ApiClient> httpClientProvider;

  private final Provider<ContactRepository> localStoreProvider;

  public PresenterFactory(
      MembersInjector<RecentUnitPresenter> membersInjector,
      Provider<ApiClient> httpClientProvider,
      Provider<ContactRepository> localStoreProvider) {
    // These null checks run only when Java assertions are enabled; otherwise the arguments are
    // stored unchecked.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
    assert localStoreProvider != null;
    this.localStoreProvider = localStoreProvider;
  }

  @Override
  public RecentUnitPresenter get() {
    return newPresenter();
  }

  /**
   * Queries both providers on every call, so a new presenter is made each time and whether its
   * dependencies are shared depends on the providers' own scoping.
   */
  public RecentUnitPresenter newPresenter() {
    return MembersInjectors.injectMembers(
        membersInjector, new RecentUnitPresenter(httpClientProvider.get(), localStoreProvider.get()));
  }

  /**
   * Static entry point that wraps the three dependencies in a new factory, returned as the Factory
   * interface.
   */
  public static Factory<RecentUnitPresenter> create(
      MembersInjector<RecentUnitPresenter> membersInjector,
      Provider<ApiClient> httpClientProvider,
      Provider<ContactRepository> localStoreProvider) {
    return new PresenterFactory(membersInjector, httpClientProvider, localStoreProvider);
  }
}
