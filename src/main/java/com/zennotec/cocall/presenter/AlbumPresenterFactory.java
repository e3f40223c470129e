/*
 * Builds AlbumPresenter instances for Dagger. get constructs a presenter with an ApiClient taken
 * from the provider, then passes it through the members injector so field injection happens before
 * the instance is returned. create is a static shortcut for the constructor.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class AlbumPresenterFactory implements Factory<AlbumPresenter> {
  private final MembersInjector<AlbumPresenter> membersInjector;

  private final Provider<ApiClient> httpClientProvider;

  public AlbumPresenterFactory(
      MembersInjector<AlbumPresenter> membersInjector,
      Provider<ApiClient> httpClientProvider) {
    // These are plain Java asserts and run only when assertions are enabled; otherwise a null
    // argument passes and fails later in get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public AlbumPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new AlbumPresenter(httpClientProvider.get()));
  }

  public static Factory<AlbumPresenter> create(
      MembersInjector<AlbumPresenter> membersInjector,
      Provider<ApiClient> httpClientProvider) {
    return new AlbumPresenterFactory(membersInjector, httpClientProvider);
  }
}
