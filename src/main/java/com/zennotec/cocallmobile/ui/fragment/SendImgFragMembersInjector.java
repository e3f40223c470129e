/*
 * Dagger members injector for SendImgFrag that holds an ImageCompressPresenter provider and hands
 * it to the base-fragment injector once the fragment is known to be non-null.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.ImageCompressPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SendImgFragMembersInjector implements MembersInjector<SendImgFrag> {
  private final Provider<ImageCompressPresenter> presenterProvider;

  public SendImgFragMembersInjector(Provider<ImageCompressPresenter> presenterProvider) {
    // Has effect only with assertions enabled at run time.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SendImgFrag> create(
      Provider<ImageCompressPresenter> presenterProvider) {
    // Equivalent to calling the constructor.
    return new SendImgFragMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SendImgFrag instance) {
    // Prevents injecting into a null fragment by throwing with a descriptive message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Only the presenter from the base class is injected.
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
