/*
 * Builds ChangePasswordPresenter instances for Dagger. Each get() takes an ApiClient from its
 * provider and constructs a presenter with it. It then runs the members injector on the new object
 * before returning it. The asserts on the constructor arguments only run when Java assertions are
 * enabled.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class ChangePasswordPresenterFactory implements Factory<ChangePasswordPresenter> {
  private final MembersInjector<ChangePasswordPresenter> membersInjector;

  private final Provider<ApiClient> httpClientProvider;

  public ChangePasswordPresenterFactory(
      MembersInjector<ChangePasswordPresenter> membersInjector, Provider<ApiClient> httpClientProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public ChangePasswordPresenter get() {  
    // MembersInjectors.injectMembers runs the injector on the instance and returns that same
    // instance, so field injection is done before the caller receives it.
    return MembersInjectors.injectMembers(
        membersInjector, new ChangePasswordPresenter(httpClientProvider.get()));
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static Factory<ChangePasswordPresenter> create(
      MembersInjector<ChangePasswordPresenter> membersInjector, Provider<ApiClient> httpClientProvider) {  
    return new ChangePasswordPresenterFactory(membersInjector, httpClientProvider);
  }
}
