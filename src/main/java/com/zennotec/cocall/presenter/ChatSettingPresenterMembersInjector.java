/*
 * Sets ChatSettingPresenter's package-private userRepository and groupRepository fields from two
 * providers. create and the constructor only store the providers; the values are read on each
 * injectMembers call. Whether two presenters share a repository object depends on the providers'
 * scope. The asserts guard against null providers only when assertions are enabled.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.repository.GroupRepository;
import com.zennotec.cocall.model.repository.ScheduleRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ChatSettingPresenterMembersInjector implements MembersInjector<ChatSettingPresenter> {
  private final Provider<ScheduleRepository> userRepositoryProvider;

  private final Provider<GroupRepository> groupRepositoryProvider;

  public ChatSettingPresenterMembersInjector(
      Provider<ScheduleRepository> userRepositoryProvider,
      Provider<GroupRepository> groupRepositoryProvider) {
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert groupRepositoryProvider != null;
    this.groupRepositoryProvider = groupRepositoryProvider;
  }

  public static MembersInjector<ChatSettingPresenter> create(
      Provider<ScheduleRepository> userRepositoryProvider,
      Provider<GroupRepository> groupRepositoryProvider) {
    return new ChatSettingPresenterMembersInjector(userRepositoryProvider, groupRepositoryProvider);
  }

  @Override
  public void injectMembers(ChatSettingPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      instance.userRepository = userRepositoryProvider.get();
      instance.groupRepository = groupRepositoryProvider.get();
    }
  }
}
