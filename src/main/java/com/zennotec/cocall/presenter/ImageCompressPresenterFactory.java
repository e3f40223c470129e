/*
 * Dagger factory for ImageCompressPresenter. Each get() call takes an ApiClient from the provider,
 * constructs the presenter and runs the members injector on it before returning. create is a
 * static shorthand for the constructor.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ImageCompressPresenterFactory implements Factory<ImageCompressPresenter> {
  private final MembersInjector<ImageCompressPresenter> presenterProvider;

  private final Provider<ApiClient> apiProvider;

  public ImageCompressPresenterFactory(
      MembersInjector<ImageCompressPresenter> presenterProvider, Provider<ApiClient> apiProvider) {
    // These null checks fire only when assertions are enabled; otherwise a null API provider fails
    // first in get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public ImageCompressPresenter get() {
    return MembersInjectors.injectMembers(
        presenterProvider, new ImageCompressPresenter(apiProvider.get()));
  }

  public static Factory<ImageCompressPresenter> create(
      MembersInjector<ImageCompressPresenter> presenterProvider, Provider<ApiClient> apiProvider) {
    return new ImageCompressPresenterFactory(presenterProvider, apiProvider);
  }
}
