/*
 * Sets MessageListPresenter.repository, which decryptMessage needs, from a GroupRepository
 * provider after construction. A null presenter throws NullPointerException whatever the assertion
 * setting.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.repository.GroupRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MessageListPresenterMembersInjector
    implements MembersInjector<MessageListPresenter> {
  private final Provider<GroupRepository> cacheProvider;

  public MessageListPresenterMembersInjector(
      Provider<GroupRepository> cacheProvider) {
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  public static MembersInjector<MessageListPresenter> create(
      Provider<GroupRepository> cacheProvider) {
    return new MessageListPresenterMembersInjector(cacheProvider);
  }

  @Override
  public void injectMembers(MessageListPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every injection.
    instance.repository = cacheProvider.get();
  }
}
