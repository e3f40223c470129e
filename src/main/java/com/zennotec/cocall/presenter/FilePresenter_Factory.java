/*
 * Builds a FilePresenter from a provided ApiClient, then runs the members injector on the new
 * instance; each get call creates a new presenter.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class FilePresenter_Factory implements Factory<FilePresenter> {
  private final MembersInjector<FilePresenter> presenterMembersInjector;

  private final Provider<ApiClient> apiProvider;

  public FilePresenter_Factory(
      MembersInjector<FilePresenter> presenterMembersInjector, Provider<ApiClient> apiProvider) {
    // Checked only when JVM assertions are enabled.
    assert presenterMembersInjector != null;
    this.presenterMembersInjector = presenterMembersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public FilePresenter get() {
    // Construction happens before member injection, and injectMembers' result is cast back to
    // FilePresenter.
    return (FilePresenter)
        MembersInjectors.injectMembers(presenterMembersInjector, new FilePresenter(apiProvider.get()));
  }

  public static Factory<FilePresenter> create(
      MembersInjector<FilePresenter> presenterMembersInjector, Provider<ApiClient> apiProvider) {
    return new FilePresenter_Factory(presenterMembersInjector, apiProvider);
  }
}
