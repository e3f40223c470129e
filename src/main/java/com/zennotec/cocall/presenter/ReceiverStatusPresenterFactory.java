/*
 * Dagger factory for ReceiverStatusPresenter. get() constructs a new presenter from the ApiClient
 * and ContactRepository providers on each call, then runs the members injector on it, which is how
 * fields outside the constructor get filled. create wraps the three inputs in a new factory.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ReceiverStatusPresenterFactory implements Factory<ReceiverStatusPresenter> {
  private final MembersInjector<ReceiverStatusPresenter> membersInjector;

  private final Provider<ApiClient> httpApiProvider;

  private final Provider<ContactRepository> localDataSourceProvider;

  public ReceiverStatusPresenterFactory(
      MembersInjector<ReceiverStatusPresenter> membersInjector,
      Provider<ApiClient> httpApiProvider,
      Provider<ContactRepository> localDataSourceProvider) {
    // The asserts run only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert httpApiProvider != null;
    this.httpApiProvider = httpApiProvider;
    assert localDataSourceProvider != null;
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public ReceiverStatusPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new ReceiverStatusPresenter(httpApiProvider.get(), localDataSourceProvider.get()));
  }

  public static Factory<ReceiverStatusPresenter> create(
      MembersInjector<ReceiverStatusPresenter> membersInjector,
      Provider<ApiClient> httpApiProvider,
      Provider<ContactRepository> localDataSourceProvider) {
    return new ReceiverStatusPresenterFactory(
        membersInjector, httpApiProvider, localDataSourceProvider);
  }
}
