/*
 * Injects RecommendFrag through Dagger by forwarding its SettingsPresenter provider to the
 * base-fragment injector, after a null check on the fragment.
 */
package com.zennotec.cocallmobile.ui.fragment;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.presenter.SettingsPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class RecommendFragMembersInjector implements MembersInjector<RecommendFrag> {
  private final Provider<SettingsPresenter> presenterProvider;

  public RecommendFragMembersInjector(Provider<SettingsPresenter> presenterProvider) {
    // Only active when assertions are enabled at run time.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RecommendFrag> create(
      Provider<SettingsPresenter> presenterProvider) {
    // Static factory that just calls the constructor.
    return new RecommendFragMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RecommendFrag instance) {
    // Reports a null fragment with a clear NullPointerException message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base injector receives the provider and handles the presenter field.
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
