/*
 * Dagger factory that builds a new SettingsPresenter from the ApiClient provider on each get() and
 * passes it through the members injector before returning it. create returns a factory for those
 * two inputs.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SettingsPresenterFactory implements Factory<SettingsPresenter> {
  private final MembersInjector<SettingsPresenter> membersInjector;

  private final Provider<ApiClient> httpApiProvider;

  public SettingsPresenterFactory(
      MembersInjector<SettingsPresenter> membersInjector, Provider<ApiClient> httpApiProvider) {
    // The null checks run only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert httpApiProvider != null;
    this.httpApiProvider = httpApiProvider;
  }

  @Override
  public SettingsPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new SettingsPresenter(httpApiProvider.get()));
  }

  public static Factory<SettingsPresenter> create(
      MembersInjector<SettingsPresenter> membersInjector, Provider<ApiClient> httpApiProvider) {
    return new SettingsPresenterFactory(membersInjector, httpApiProvider);
  }
}
