/*
 * Builds ApiPresenter objects: get constructs one from the ApiClient provider and runs the members
 * injector on it before returning it. create is the static equivalent of the constructor.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class SessionPresenterFactory implements Factory<ApiPresenter> {
  private final MembersInjector<ApiPresenter> membersInjector;

  private final Provider<ApiClient> httpClientProvider;

  public SessionPresenterFactory(
      MembersInjector<ApiPresenter> membersInjector, Provider<ApiClient> httpClientProvider) {
    // Plain Java asserts, checked only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public ApiPresenter get() {
    // A new ApiPresenter is built on every call.
    return MembersInjectors.injectMembers(
        membersInjector, new ApiPresenter(httpClientProvider.get()));
  }

  public static Factory<ApiPresenter> create(
      MembersInjector<ApiPresenter> membersInjector, Provider<ApiClient> httpClientProvider) {
    return new SessionPresenterFactory(membersInjector, httpClientProvider);
  }
}
