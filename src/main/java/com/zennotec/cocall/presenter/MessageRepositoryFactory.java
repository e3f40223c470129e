/*
 * Produces MessagePresenter instances. get() constructs one from an ApiClient and a
 * ContactRepository taken from their providers, then passes it through the members injector so its
 * fields are set after construction. Each get() call yields a new presenter.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MessageRepositoryFactory implements Factory<MessagePresenter> {
  private final MembersInjector<MessagePresenter> membersInjector;

  private final Provider<ApiClient> apiProvider;

  private final Provider<ContactRepository> storeProvider;

  public MessageRepositoryFactory(
      MembersInjector<MessagePresenter> membersInjector,
      Provider<ApiClient> apiProvider,
      Provider<ContactRepository> storeProvider) {
    // Checked only when Java assertions are enabled; otherwise the constructor stores null without
    // complaint.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public MessagePresenter get() {
    // Constructor dependencies are supplied first, and field injection then runs on the finished
    // object.
    return MembersInjectors.injectMembers(
        membersInjector, new MessagePresenter(apiProvider.get(), storeProvider.get()));
  }

  public static Factory<MessagePresenter> create(
      MembersInjector<MessagePresenter> membersInjector,
      Provider<ApiClient> apiProvider,
      Provider<ContactRepository> storeProvider) {
    return new MessageRepositoryFactory(membersInjector, apiProvider, storeProvider);
  }
}
