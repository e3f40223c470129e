/*
 * Injects a VideoFileFrag under Dagger's MembersInjector contract: the VideoThumbnailPresenter
 * provider is fixed at construction, and each injectMembers call forwards the non-null fragment
 * and that provider to BaseFragment_MembersInjector.injectPresenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.VideoThumbnailPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class VideoFileFrag_MembersInjector implements MembersInjector<VideoFileFrag> {
  private final Provider<VideoThumbnailPresenter> presenterProvider;

  public VideoFileFrag_MembersInjector(Provider<VideoThumbnailPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<VideoFileFrag> create(
      Provider<VideoThumbnailPresenter> presenterProvider) {
    return new VideoFileFrag_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(VideoFileFrag instance) {
    // A null fragment fails fast with a NullPointerException carrying a fixed message, so
    // injectPresenter never receives null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
