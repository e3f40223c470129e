/*
 * Supplies GroupMemberPresenter instances. Each get() takes an ApiClient and then a
 * ContactRepository from their providers and passes both to the GroupMemberPresenter constructor.
 * It then runs the members injector on the new object before returning it. The null asserts on the
 * three constructor arguments only run when Java assertions are enabled.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class PasswordChangerFactory implements Factory<GroupMemberPresenter> {
  private final MembersInjector<GroupMemberPresenter> membersInjector;

  private final Provider<ApiClient> httpClientProvider;

  private final Provider<ContactRepository> storeProvider;

  public PasswordChangerFactory(
      MembersInjector<GroupMemberPresenter> membersInjector,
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
  public GroupMemberPresenter get() {  
    // Injection is applied to the freshly built presenter, and that same presenter is returned.
    return MembersInjectors.injectMembers(
        membersInjector,
        new GroupMemberPresenter(httpClientProvider.get(), storeProvider.get()));
  }

  /**
   * Static entry point that does the same as the constructor, taking the same three arguments in
   * the same order.
   */
  public static Factory<GroupMemberPresenter> create(
      MembersInjector<GroupMemberPresenter> membersInjector,
      Provider<ApiClient> httpClientProvider,
      Provider<ContactRepository> storeProvider) {  
    return new PasswordChangerFactory(membersInjector, httpClientProvider, storeProvider);
  }
}
