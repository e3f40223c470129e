/*
 * Injects a TextFileFrag for Dagger's MembersInjector contract: the FilePresenter provider is held
 * from construction, and injectMembers passes each fragment plus that provider to
 * BaseFragment_MembersInjector.injectPresenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.FilePresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class TextFileFrag_MembersInjector   implements MembersInjector<TextFileFrag> {
  private final Provider<FilePresenter> presenterProvider;

  public TextFileFrag_MembersInjector(Provider<FilePresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TextFileFrag> create(
      Provider<FilePresenter> presenterProvider) {
    return new TextFileFrag_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TextFileFrag instance) {
    // A null fragment throws NullPointerException here, so delegation runs only for a real
    // instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
