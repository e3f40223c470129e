/*
 * Builds ForwardFilePresenter2 instances for Dagger. Each get() asks the provider for an ApiClient
 * and constructs the presenter with it. It then runs the members injector so that fileModel is set
 * before the caller receives the object. The asserts only run with assertions enabled.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class ForwardFilePresenterFactory implements Factory<ForwardFilePresenter2> {
  private final MembersInjector<ForwardFilePresenter2> membersInjector;

  private final Provider<ApiClient> httpClientProvider;

  public ForwardFilePresenterFactory(
      MembersInjector<ForwardFilePresenter2> membersInjector, Provider<ApiClient> httpClientProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public ForwardFilePresenter2 get() {  
    // Construction happens first and injection second, because field injection needs an existing
    // instance.
    return MembersInjectors.injectMembers(
        membersInjector, new ForwardFilePresenter2(httpClientProvider.get()));
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static Factory<ForwardFilePresenter2> create(
      MembersInjector<ForwardFilePresenter2> membersInjector, Provider<ApiClient> httpClientProvider) {  
    return new ForwardFilePresenterFactory(membersInjector, httpClientProvider);
  }
}
