/*
 * Builds HttpPresenter objects for Dagger by constructing one with the provided ApiClient and then
 * running the members injector on it. Nothing is cached, so every get() returns a new presenter;
 * the constructor's null checks are assert statements.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class HttpPresenterFactory implements Factory<HttpPresenter> {
  private final MembersInjector<HttpPresenter> membersInjector;
  private final Provider<ApiClient> apiProvider;

  public HttpPresenterFactory(
      MembersInjector<HttpPresenter> membersInjector,
      Provider<ApiClient> apiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public HttpPresenter get() {
    return newInstance();
  }

  public HttpPresenter newInstance() {
    // Construction comes first and member injection second, on the same new instance that is
    // returned.
    return MembersInjectors.injectMembers(membersInjector, new HttpPresenter(apiProvider.get()));
  }

  public static Factory<HttpPresenter> create(
      MembersInjector<HttpPresenter> membersInjector,
      Provider<ApiClient> apiProvider) {
    return new HttpPresenterFactory(membersInjector, apiProvider);
  }
}
