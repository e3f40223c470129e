/*
 * Injects a FavDisGroupFrag under Dagger's MembersInjector contract: the ConversationListPresenter
 * provider is stored once, and every injectMembers call forwards the fragment and that provider to
 * BaseFragment_MembersInjector.injectPresenter.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.ConversationListPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class FavDisGroupFrag_MembersInjector
    implements MembersInjector<FavDisGroupFrag> {
  private final Provider<ConversationListPresenter> presenterProvider;

  public FavDisGroupFrag_MembersInjector(
      Provider<ConversationListPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FavDisGroupFrag> create(
      Provider<ConversationListPresenter> presenterProvider) {
    return new FavDisGroupFrag_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FavDisGroupFrag instance) {
    // Null input fails fast with a NullPointerException carrying a fixed message; only real
    // fragments reach injectPresenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
