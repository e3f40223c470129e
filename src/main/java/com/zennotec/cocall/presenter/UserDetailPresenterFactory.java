/*
 * Dagger factory for UserDetailPresenter. get constructs a presenter around the ApiClient from
 * apiProvider, passes it through the members injector and returns that instance. The presenter's
 * Realm stays null until attachView opens it. The asserts check null arguments only when
 * assertions are enabled.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class UserDetailPresenterFactory implements Factory<UserDetailPresenter> {
  private final MembersInjector<UserDetailPresenter> membersInjector;
  private final Provider<ApiClient> apiProvider;
  public UserDetailPresenterFactory(
      MembersInjector<UserDetailPresenter> membersInjector,
      Provider<ApiClient> apiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public UserDetailPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new UserDetailPresenter(apiProvider.get()));
  }

  public static Factory<UserDetailPresenter> create(
      MembersInjector<UserDetailPresenter> membersInjector,
      Provider<ApiClient> apiProvider) {
    return new UserDetailPresenterFactory(membersInjector, apiProvider);
  }
}
