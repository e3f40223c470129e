/*
 * Builds a ChatPresenter by calling its constructor with an ApiClient and a ContactRepository from
 * the providers, then passes the new instance to the members injector to set its remaining fields.
 * Each get call creates a new presenter.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class ChatPresenter_Factory implements Factory<ChatPresenter> {
  private final MembersInjector<ChatPresenter> membersInjector;

  private final Provider<ApiClient> apiProvider;

  private final Provider<ContactRepository> localStoreProvider;

  public ChatPresenter_Factory(
      MembersInjector<ChatPresenter> membersInjector,
      Provider<ApiClient> apiProvider,
      Provider<ContactRepository> localStoreProvider) {
    // These null checks run only when JVM assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert localStoreProvider != null;
    this.localStoreProvider = localStoreProvider;
  }

  @Override
  public ChatPresenter get() {
    // The constructor runs first and the fields are injected after it, so the constructor cannot
    // use injected members; the result is cast back from injectMembers.
    return (ChatPresenter)
        MembersInjectors.injectMembers(membersInjector, new ChatPresenter(apiProvider.get(), localStoreProvider.get()));
  }

  /**
   * Static creation method, equivalent to calling the constructor.
   */
  public static Factory<ChatPresenter> create(
      MembersInjector<ChatPresenter> membersInjector,
      Provider<ApiClient> apiProvider,
      Provider<ContactRepository> localStoreProvider) {
    return new ChatPresenter_Factory(membersInjector, apiProvider, localStoreProvider);
  }
}
