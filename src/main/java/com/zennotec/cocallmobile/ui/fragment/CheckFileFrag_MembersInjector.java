/*
 * Injects a CheckFileFrag under Dagger's MembersInjector contract: the FileDownloadPresenter
 * provider is kept from construction, and injectMembers passes each non-null fragment along with
 * it to BaseFragment_MembersInjector.injectPresenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.FileDownloadPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class CheckFileFrag_MembersInjector   implements MembersInjector<CheckFileFrag> {
  private final Provider<FileDownloadPresenter> presenterProvider;

  public CheckFileFrag_MembersInjector(Provider< FileDownloadPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CheckFileFrag> create(
      Provider< FileDownloadPresenter> presenterProvider) {
    return new CheckFileFrag_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CheckFileFrag instance) {
    // Guards against null so the failure surfaces here as a NullPointerException rather than
    // inside the base injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
