/*
 * Supplies PhotoItemFrag with its presenter through Dagger: the stored ForwardFilePresenter
 * provider is handed to the base-fragment injector each time injectMembers runs on a non-null
 * fragment.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.ForwardFilePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PhotoItemFragMembersInjector implements MembersInjector<PhotoItemFrag> {
  private final Provider<ForwardFilePresenter> presenterProvider;

  public PhotoItemFragMembersInjector(Provider<ForwardFilePresenter> presenterProvider) {
    // Has no effect unless assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PhotoItemFrag> create(
      Provider<ForwardFilePresenter> presenterProvider) {
    // Only wraps the constructor, so callers get a new injector on every call.
    return new PhotoItemFragMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PhotoItemFrag instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider, not a created presenter, goes to the shared base injector.
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
