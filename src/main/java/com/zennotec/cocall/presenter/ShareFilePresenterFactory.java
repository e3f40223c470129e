/*
 * Builds ShareFilePresenter instances for Dagger. Each get() takes an ApiClient from the provider
 * and constructs the presenter with it. It then has the members injector set fileModel before
 * returning. The asserts only run with Java assertions enabled.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class ShareFilePresenterFactory implements Factory<ShareFilePresenter> {
  private final MembersInjector<ShareFilePresenter> membersInjector;

  private final Provider<ApiClient> httpClientProvider;

  public ShareFilePresenterFactory(
      MembersInjector<ShareFilePresenter> membersInjector, Provider<ApiClient> httpClientProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public ShareFilePresenter get() {  
    // MembersInjectors.injectMembers returns the same instance it injected, so the presenter is
    // returned fully populated.
    return MembersInjectors.injectMembers(
        membersInjector, new ShareFilePresenter(httpClientProvider.get()));
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static Factory<ShareFilePresenter> create(
      MembersInjector<ShareFilePresenter> membersInjector, Provider<ApiClient> httpClientProvider) {  
    return new ShareFilePresenterFactory(membersInjector, httpClientProvider);
  }
}
