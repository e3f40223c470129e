/*
 * Injects a CheckedFileFrag for Dagger: the ShareFilePresenter provider is stored once by create
 * or the constructor, and each injectMembers call forwards the fragment and that provider to
 * BaseFragment_MembersInjector.injectPresenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.ShareFilePresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class CheckedFileFrag_MembersInjector  implements MembersInjector<CheckedFileFrag> {
  private final Provider<ShareFilePresenter> presenterProvider;

  public CheckedFileFrag_MembersInjector(Provider< ShareFilePresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CheckedFileFrag> create(
      Provider< ShareFilePresenter> presenterProvider) {
    return new CheckedFileFrag_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CheckedFileFrag instance) {
    // A null fragment is refused with a NullPointerException before delegation, so injectPresenter
    // only ever gets a real instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
