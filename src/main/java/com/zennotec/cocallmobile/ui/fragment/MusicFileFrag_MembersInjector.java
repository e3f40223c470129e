/*
 * Injects a MusicFileFrag under Dagger's MembersInjector contract: a FileListPresenter provider is
 * captured at construction, and every injectMembers call hands the non-null fragment and that
 * provider to BaseFragment_MembersInjector.injectPresenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.FileListPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class MusicFileFrag_MembersInjector   implements MembersInjector<MusicFileFrag> {
  private final Provider<FileListPresenter> presenterProvider;

  public MusicFileFrag_MembersInjector(Provider<FileListPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MusicFileFrag> create(
      Provider<FileListPresenter> presenterProvider) {
    return new MusicFileFrag_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MusicFileFrag instance) {
    // A null fragment ends the call with a NullPointerException, so the base injector is never
    // reached for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
