/*
 * Dagger factory for ContactGroupPresenter. Each get() builds a new presenter from the current
 * ApiClient and ContactRepository provider values, then runs the members injector on it before
 * returning it. create is the static entry point that wires the three dependencies into a factory.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ContactGroupPresenterFactory implements Factory<ContactGroupPresenter> {
  private final MembersInjector<ContactGroupPresenter> membersInjector;

  private final Provider<ApiClient> httpApiProvider;

  private final Provider<ContactRepository> localDataSourceProvider;

  public ContactGroupPresenterFactory(
      MembersInjector<ContactGroupPresenter> membersInjector,
      Provider<ApiClient> httpApiProvider,
      Provider<ContactRepository> localDataSourceProvider) {
    // These asserts check for null only when Java assertions are enabled; otherwise a null
    // provider fails later, in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert httpApiProvider != null;
    this.httpApiProvider = httpApiProvider;
    assert localDataSourceProvider != null;
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public ContactGroupPresenter get() {
    // The constructor arguments are supplied first, and field injection then runs on the finished
    // instance.
    return MembersInjectors.injectMembers(
        membersInjector,
        new ContactGroupPresenter(httpApiProvider.get(), localDataSourceProvider.get()));
  }

  public static Factory<ContactGroupPresenter> create(
      MembersInjector<ContactGroupPresenter> membersInjector,
      Provider<ApiClient> httpApiProvider,
      Provider<ContactRepository> localDataSourceProvider) {
    return new ContactGroupPresenterFactory(
        membersInjector, httpApiProvider, localDataSourceProvider);
  }
}
