/*
 * Sets ChatPresenter's package-private groupCache and groupDao fields from two providers once the
 * presenter has been constructed.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.repository.GroupRepository;
import com.zennotec.cocall.model.repository.ScheduleRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ChatPresenter_MembersInjector implements MembersInjector<ChatPresenter> {
  private final Provider<ScheduleRepository> cacheProvider;

  private final Provider<GroupRepository> groupDaoProvider;

  public ChatPresenter_MembersInjector(
      Provider<ScheduleRepository> cacheProvider,
      Provider<GroupRepository> groupDaoProvider) {
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert groupDaoProvider != null;
    this.groupDaoProvider = groupDaoProvider;
  }

  public static MembersInjector<ChatPresenter> create(
      Provider<ScheduleRepository> cacheProvider,
      Provider<GroupRepository> groupDaoProvider) {
    return new ChatPresenter_MembersInjector(cacheProvider, groupDaoProvider);
  }

  @Override
  public void injectMembers(ChatPresenter instance) {
    // Fails at once with a message instead of a later bare NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get on each provider for every injection, so whether instances are shared depends on
    // the providers.
    instance.groupCache = cacheProvider.get();
    instance.groupDao = groupDaoProvider.get();
  }
}
