/*
 * Builds ConversationListPresenter objects for Dagger. newInstance constructs the presenter with
 * the ApiClient and ContactRepository from their providers, then runs the members injector to fill
 * the repository fields. Nothing is cached, so every get() call yields a fresh presenter. The
 * non-null checks in the constructor are assert statements and take effect only when assertions
 * are enabled.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class ConversationListPresenterFactory implements Factory<ConversationListPresenter> {
  private final MembersInjector<ConversationListPresenter> membersInjector;
  private final Provider<ApiClient> apiProvider;
  private final Provider<ContactRepository> localStoreProvider;

  public ConversationListPresenterFactory(
      MembersInjector<ConversationListPresenter> membersInjector,
      Provider<ApiClient> apiProvider,
      Provider<ContactRepository> localStoreProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert localStoreProvider != null;
    this.localStoreProvider = localStoreProvider;
  }

  @Override
  public ConversationListPresenter get() {
    // Delegates straight to newInstance without keeping the result.
    return newInstance();
  }

  public ConversationListPresenter newInstance() {
    // The repository fields are set only after the constructor returns, by the members injector.
    return MembersInjectors.injectMembers(
        membersInjector, new ConversationListPresenter(apiProvider.get(), localStoreProvider.get()));
  }

  public static Factory<ConversationListPresenter> create(
      MembersInjector<ConversationListPresenter> membersInjector,
      Provider<ApiClient> apiProvider,
      Provider<ContactRepository> localStoreProvider) {
    return new ConversationListPresenterFactory(membersInjector, apiProvider, localStoreProvider);
  }
}
