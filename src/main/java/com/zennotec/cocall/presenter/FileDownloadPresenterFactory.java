/*
 * Builds FileDownloadPresenter instances for Dagger. Each get() asks the provider for an ApiClient
 * and passes it to the constructor. It then has the members injector fill fileModel before the
 * presenter is returned. The asserts only run with Java assertions enabled.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class FileDownloadPresenterFactory implements Factory<FileDownloadPresenter> {
  private final MembersInjector<FileDownloadPresenter> membersInjector;

  private final Provider<ApiClient> httpClientProvider;

  public FileDownloadPresenterFactory(
      MembersInjector<FileDownloadPresenter> membersInjector, Provider<ApiClient> httpClientProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public FileDownloadPresenter get() {  
    // Injection runs on the new object before it is returned, so callers never see a presenter
    // whose fileModel has not been filled.
    return MembersInjectors.injectMembers(
        membersInjector, new FileDownloadPresenter(httpClientProvider.get()));
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static Factory<FileDownloadPresenter> create(
      MembersInjector<FileDownloadPresenter> membersInjector, Provider<ApiClient> httpClientProvider) {  
    return new FileDownloadPresenterFactory(membersInjector, httpClientProvider);
  }
}
