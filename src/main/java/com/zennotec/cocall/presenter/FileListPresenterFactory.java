/*
 * Creates FileListPresenter objects on demand: get builds a presenter around the ApiClient
 * returned by the provider, applies the members injector and returns that same instance. The
 * static create method is equivalent to calling the constructor.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class FileListPresenterFactory implements Factory<FileListPresenter> {
  private final MembersInjector<FileListPresenter> membersInjector;

  private final Provider<ApiClient> httpClientProvider;

  public FileListPresenterFactory(
      MembersInjector<FileListPresenter> membersInjector,
      Provider<ApiClient> httpClientProvider) {
    // Null checks here are plain Java asserts, active only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public FileListPresenter get() {
    // Construction comes first and injection second, so any injected field is still null inside
    // the constructor.
    return MembersInjectors.injectMembers(
        membersInjector, new FileListPresenter(httpClientProvider.get()));
  }

  public static Factory<FileListPresenter> create(
      MembersInjector<FileListPresenter> membersInjector,
      Provider<ApiClient> httpClientProvider) {
    return new FileListPresenterFactory(membersInjector, httpClientProvider);
  }
}
