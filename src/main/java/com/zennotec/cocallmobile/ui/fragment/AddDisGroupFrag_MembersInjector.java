/*
 * Injects an AddDisGroupFrag for Dagger's MembersInjector contract: the GroupMemberPresenter
 * provider is fixed once, through create or the constructor, and each injectMembers call hands the
 * fragment and that provider to BaseFragment_MembersInjector.injectPresenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.GroupMemberPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class AddDisGroupFrag_MembersInjector   implements MembersInjector<AddDisGroupFrag> {
  private final Provider<GroupMemberPresenter> presenterProvider;

  public AddDisGroupFrag_MembersInjector(Provider<GroupMemberPresenter>presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AddDisGroupFrag> create(
      Provider<GroupMemberPresenter> presenterProvider) {
    return new AddDisGroupFrag_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AddDisGroupFrag instance) {
    // A null fragment fails fast with a NullPointerException before the base injector is reached,
    // so nothing is half-injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
