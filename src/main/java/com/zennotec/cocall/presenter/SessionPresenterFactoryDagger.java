/*
 * Builds SessionPresenter objects from two providers: get passes the ApiClient and the
 * ContactRepository into the constructor, in that order, then the members injector fills the
 * remaining fields. create forwards to the constructor unchanged, and all three fields are fixed
 * at construction.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class SessionPresenterFactoryDagger implements Factory<SessionPresenter> {
  private final MembersInjector<SessionPresenter> membersInjector;

  private final Provider<ApiClient> httpClientProvider;

  /**
   * Its ContactRepository becomes the presenter's second constructor argument.
   */
  private final Provider<ContactRepository> sessionStoreProvider;

  public SessionPresenterFactoryDagger(
      MembersInjector<SessionPresenter> membersInjector,
      Provider<ApiClient> httpClientProvider,
      Provider<ContactRepository> sessionStoreProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
    // Like the other checks, this assert runs only with assertions enabled.
    assert sessionStoreProvider != null;
    this.sessionStoreProvider = sessionStoreProvider;
  }

  @Override
  public SessionPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new SessionPresenter(httpClientProvider.get(), sessionStoreProvider.get()));
  }

  public static Factory<SessionPresenter> create(
      MembersInjector<SessionPresenter> membersInjector,
      Provider<ApiClient> httpClientProvider,
      Provider<ContactRepository> sessionStoreProvider) {
    return new SessionPresenterFactoryDagger(
        membersInjector, httpClientProvider, sessionStoreProvider);
  }
}
