package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.DetailPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets only ShowImageFrag's presenter, from a DetailPresenter provider, through the shared
 * base-fragment injection.
 */
public final class ShowImageFragMembersInjector implements MembersInjector<ShowImageFrag> {
  private final Provider<DetailPresenter> presenterProvider;

  public ShowImageFragMembersInjector(Provider<DetailPresenter> presenterProvider) {
    // This check runs only when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ShowImageFrag> create(
      Provider<DetailPresenter> presenterProvider) {
    return new ShowImageFragMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ShowImageFrag instance) {
    // A null fragment fails here rather than inside the base injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
