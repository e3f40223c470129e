/*
 * Dagger factory that returns a new ForwardFilePresenter on every get(). Each one is constructed
 * with the provided ApiClient and then field-injected by the given members injector. create builds
 * the factory from those two inputs.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ModelPresenterFactory implements Factory<ForwardFilePresenter> {
  private final MembersInjector<ForwardFilePresenter> modelMembersInjector;

  private final Provider<ApiClient> httpApiProvider;

  public ModelPresenterFactory(
      MembersInjector<ForwardFilePresenter> modelMembersInjector,
      Provider<ApiClient> httpApiProvider) {
    // The null checks run only when assertions are enabled.
    assert modelMembersInjector != null;
    this.modelMembersInjector = modelMembersInjector;
    assert httpApiProvider != null;
    this.httpApiProvider = httpApiProvider;
  }

  @Override
  public ForwardFilePresenter get() {
    return MembersInjectors.injectMembers(
        modelMembersInjector, new ForwardFilePresenter(httpApiProvider.get()));
  }

  public static Factory<ForwardFilePresenter> create(
      MembersInjector<ForwardFilePresenter> modelMembersInjector,
      Provider<ApiClient> httpApiProvider) {
    return new ModelPresenterFactory(modelMembersInjector, httpApiProvider);
  }
}
