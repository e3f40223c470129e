/*
 * Produces SendFilePresenter instances: get constructs a presenter with an ApiClient from the
 * provider, then the members injector sets its fields. When that injector is
 * SendFilePresenter_MembersInjector this fills fileTransferManager, which sendFiles needs. create
 * is the static form of the constructor.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class SendFilePresenterFactory implements Factory<SendFilePresenter> {
  private final MembersInjector<SendFilePresenter> membersInjector;

  private final Provider<ApiClient> httpClientProvider;

  public SendFilePresenterFactory(
      MembersInjector<SendFilePresenter> membersInjector,
      Provider<ApiClient> httpClientProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public SendFilePresenter get() {
    // Injection happens after construction, so injected fields such as fileTransferManager are
    // null inside the constructor.
    return MembersInjectors.injectMembers(
        membersInjector, new SendFilePresenter(httpClientProvider.get()));
  }

  public static Factory<SendFilePresenter> create(
      MembersInjector<SendFilePresenter> membersInjector,
      Provider<ApiClient> httpClientProvider) {
    return new SendFilePresenterFactory(membersInjector, httpClientProvider);
  }
}
