/*
 * Injects a FileManagerFrag for Dagger: an HttpPresenter provider is kept from construction, and
 * injectMembers passes each non-null fragment along with it to
 * BaseFragment_MembersInjector.injectPresenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.HttpPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class FileManagerFrag_MembersInjector  implements MembersInjector<FileManagerFrag> {
  private final Provider<HttpPresenter> presenterProvider;

  public FileManagerFrag_MembersInjector(Provider<HttpPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FileManagerFrag> create(
      Provider<HttpPresenter> presenterProvider) {
    return new FileManagerFrag_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FileManagerFrag instance) {
    // The null check throws NullPointerException before delegation, keeping the base injector from
    // ever receiving null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
