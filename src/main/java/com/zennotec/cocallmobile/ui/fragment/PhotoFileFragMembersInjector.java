/*
 * Dagger members injector for PhotoFileFrag, holding an AlbumPresenter provider that injectMembers
 * forwards to the base-fragment injector after rejecting a null fragment.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.AlbumPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PhotoFileFragMembersInjector implements MembersInjector<PhotoFileFrag> {
  private final Provider<AlbumPresenter> presenterProvider;

  public PhotoFileFragMembersInjector(Provider<AlbumPresenter> presenterProvider) {
    // Only checked when assertions are enabled at run time.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static factory with the same effect as calling the constructor.
   */
  public static MembersInjector<PhotoFileFrag> create(Provider<AlbumPresenter> presenterProvider) {
    return new PhotoFileFragMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PhotoFileFrag instance) {
    // Fails fast with a descriptive NullPointerException before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
