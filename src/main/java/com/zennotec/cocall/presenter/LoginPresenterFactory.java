/*
 * Dagger factory for LoginPresenter. Each get constructs a new presenter from an ApiClient and a
 * ContactRepository taken from the two providers, then runs the members injector so the four
 * package-private dependencies are filled before the instance is returned. The asserts reject null
 * arguments only when Java assertions are enabled.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class LoginPresenterFactory implements Factory<LoginPresenter> {
  private final MembersInjector<LoginPresenter> membersInjector;
  private final Provider<ApiClient> apiProvider;
  /**
   * Despite its name, this provider supplies the ContactRepository that becomes the presenter's
   * second constructor argument.
   */
  private final Provider<ContactRepository> userPreferencesProvider;

  public LoginPresenterFactory(
      MembersInjector<LoginPresenter> membersInjector,
      Provider<ApiClient> apiProvider,
      Provider<ContactRepository> userPreferencesProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert userPreferencesProvider != null;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public LoginPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new LoginPresenter(apiProvider.get(), userPreferencesProvider.get()));
  }

  public static Factory<LoginPresenter> create(
      MembersInjector<LoginPresenter> membersInjector,
      Provider<ApiClient> apiProvider,
      Provider<ContactRepository> userPreferencesProvider) {
    return new LoginPresenterFactory(membersInjector, apiProvider, userPreferencesProvider);
  }
}
