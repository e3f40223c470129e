/*
 * Supplies DirectoryPresenter instances: each get call creates a new presenter from the ApiClient
 * the provider returns, runs the members injector on it and returns it. The static create method
 * only forwards to the constructor, and both fields are fixed at construction.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class DirectoryPresenterFactory implements Factory<DirectoryPresenter> {
  private final MembersInjector<DirectoryPresenter> membersInjector;

  private final Provider<ApiClient> httpClientProvider;

  public DirectoryPresenterFactory(
      MembersInjector<DirectoryPresenter> membersInjector,
      Provider<ApiClient> httpClientProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public DirectoryPresenter get() {
    // A new presenter per call; the factory caches nothing, so any sharing depends on how the
    // ApiClient provider is scoped.
    return MembersInjectors.injectMembers(
        membersInjector, new DirectoryPresenter(httpClientProvider.get()));
  }

  public static Factory<DirectoryPresenter> create(
      MembersInjector<DirectoryPresenter> membersInjector,
      Provider<ApiClient> httpClientProvider) {
    return new DirectoryPresenterFactory(membersInjector, httpClientProvider);
  }
}
