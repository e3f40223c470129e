/*
 * Builds VideoThumbnailPresenter instances for Dagger. Each get() takes an ApiClient from the
 * provider and constructs the presenter with it. It then runs the members injector on the new
 * object before returning it. The asserts only run when assertions are enabled.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class VideoThumbnailPresenterFactory implements Factory<VideoThumbnailPresenter> {
  private final MembersInjector<VideoThumbnailPresenter> membersInjector;

  private final Provider<ApiClient> httpClientProvider;

  public VideoThumbnailPresenterFactory(
      MembersInjector<VideoThumbnailPresenter> membersInjector, Provider<ApiClient> httpClientProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public VideoThumbnailPresenter get() {  
    // Injection happens on the new instance, and that same instance is returned to the caller.
    return MembersInjectors.injectMembers(
        membersInjector, new VideoThumbnailPresenter(httpClientProvider.get()));
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static Factory<VideoThumbnailPresenter> create(
      MembersInjector<VideoThumbnailPresenter> membersInjector, Provider<ApiClient> httpClientProvider) {  
    return new VideoThumbnailPresenterFactory(membersInjector, httpClientProvider);
  }
}
