/*
 * Dagger factory for HomePresenter: get builds a presenter around the ApiClient that apiProvider
 * returns, then passes it through membersInjector and returns that same instance. create is a
 * static shortcut for the constructor. The asserts reject null arguments only when Java assertions
 * are enabled.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class HomePresenterFactory implements Factory<HomePresenter> {
  private final MembersInjector<HomePresenter> membersInjector;
  private final Provider<ApiClient> apiProvider;

  public HomePresenterFactory(
      MembersInjector<HomePresenter> membersInjector,
      Provider<ApiClient> apiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public HomePresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new HomePresenter(apiProvider.get()));
  }

  public static Factory<HomePresenter> create(
      MembersInjector<HomePresenter> membersInjector,
      Provider<ApiClient> apiProvider) {
    return new HomePresenterFactory(membersInjector, apiProvider);
  }
}
