/*
 * Dagger factory for VersionPresenter. get creates a presenter around the ApiClient from
 * apiProvider, runs the members injector on it and returns that instance. EventBus registration
 * and the Realm instance come later, in attachView. The asserts check null arguments only when
 * assertions are enabled.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class VersionPresenterFactory implements Factory<VersionPresenter> {
  private final MembersInjector<VersionPresenter> membersInjector;
  private final Provider<ApiClient> apiProvider;
  public VersionPresenterFactory(
      MembersInjector<VersionPresenter> membersInjector,
      Provider<ApiClient> apiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public VersionPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new VersionPresenter(apiProvider.get()));
  }

  public static Factory<VersionPresenter> create(
      MembersInjector<VersionPresenter> membersInjector,
      Provider<ApiClient> apiProvider) {
    return new VersionPresenterFactory(membersInjector, apiProvider);
  }
}
