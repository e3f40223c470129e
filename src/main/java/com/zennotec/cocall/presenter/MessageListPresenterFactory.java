/*
 * Dagger factory for MessageListPresenter. Each get builds a new presenter from an ApiClient and a
 * ContactRepository, then runs the members injector so the repository field is set before the
 * presenter is returned. The asserts check the arguments only when Java assertions are enabled.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class MessageListPresenterFactory implements Factory<MessageListPresenter> {
  private final MembersInjector<MessageListPresenter> membersInjector;
  private final Provider<ApiClient> apiProvider;
  /**
   * Despite its name, this provider supplies the ContactRepository used as the presenter's message
   * store.
   */
  private final Provider<ContactRepository> cacheProvider;

  public MessageListPresenterFactory(MembersInjector<MessageListPresenter> membersInjector,
      Provider<ApiClient> apiProvider,
      Provider<ContactRepository> cacheProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public MessageListPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new MessageListPresenter(apiProvider.get(), cacheProvider.get()));
  }

  public static Factory<MessageListPresenter> create(
      MembersInjector<MessageListPresenter> membersInjector,
      Provider<ApiClient> apiProvider,
      Provider<ContactRepository> cacheProvider) {
    return new MessageListPresenterFactory(membersInjector, apiProvider, cacheProvider);
  }
}
