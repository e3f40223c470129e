/*
 * Supplies ChatPresenter2 instances. Each get() takes an ApiClient and a ContactRepository from
 * their providers and passes both to the ChatPresenter2 constructor in that order. It then runs
 * the members injector on the result before returning it. The three references are fixed at
 * construction, and the null asserts only run when assertions are enabled.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class FileManagePresenterFactory implements Factory<ChatPresenter2> {
  private final MembersInjector<ChatPresenter2> membersInjector;

  private final Provider<ApiClient> httpClientProvider;

  private final Provider<ContactRepository> storeProvider;

  public FileManagePresenterFactory(
      MembersInjector<ChatPresenter2> membersInjector,
      Provider<ApiClient> httpClientProvider,
      Provider<ContactRepository> storeProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public ChatPresenter2 get() {  
    // Java evaluates arguments left to right, so the ApiClient provider is asked before the
    // ContactRepository provider on each call.
    return MembersInjectors.injectMembers(
        membersInjector,
        new ChatPresenter2(httpClientProvider.get(), storeProvider.get()));
  }

  /**
   * Static entry point that does the same as the constructor, with the same argument order.
   */
  public static Factory<ChatPresenter2> create(
      MembersInjector<ChatPresenter2> membersInjector,
      Provider<ApiClient> httpClientProvider,
      Provider<ContactRepository> storeProvider) {  
    return new FileManagePresenterFactory(membersInjector, httpClientProvider, storeProvider);
  }
}
