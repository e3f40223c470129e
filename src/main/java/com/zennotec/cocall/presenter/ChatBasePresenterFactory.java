/*
 * Builds ChatBasePresenter instances for Dagger. Each get() call takes an ApiClient from its
 * provider, passes it to the constructor, then runs the members injector over the new object
 * before returning it. The static create method only wraps the constructor.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ChatBasePresenterFactory implements Factory<ChatBasePresenter> {
  private final MembersInjector<ChatBasePresenter> presenterProvider;

  private final Provider<ApiClient> apiProvider;

  public ChatBasePresenterFactory(
      MembersInjector<ChatBasePresenter> presenterProvider, Provider<ApiClient> apiProvider) {
    // Assert statements run only when the JVM has assertions enabled, so a null provider is not
    // otherwise rejected at construction.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public ChatBasePresenter get() {
    return MembersInjectors.injectMembers(
        presenterProvider, new ChatBasePresenter(apiProvider.get()));
  }

  public static Factory<ChatBasePresenter> create(
      MembersInjector<ChatBasePresenter> presenterProvider, Provider<ApiClient> apiProvider) {
    return new ChatBasePresenterFactory(presenterProvider, apiProvider);
  }
}
