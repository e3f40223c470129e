/*
 * Sets ConversationListPresenter's package-private userRepository and groupRepository fields from
 * two providers. The providers are stored once, and their values are read on every injectMembers
 * call, so sharing of repository objects depends on the providers' scope. The constructor's null
 * checks are assert statements.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.repository.GroupRepository;
import com.zennotec.cocall.model.repository.ScheduleRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ConversationListPresenterMembersInjector
    implements MembersInjector<ConversationListPresenter> {
  private final Provider<ScheduleRepository> userRepositoryProvider;

  private final Provider<GroupRepository> groupRepositoryProvider;

  public ConversationListPresenterMembersInjector(
      Provider<ScheduleRepository> userRepositoryProvider,
      Provider<GroupRepository> groupRepositoryProvider) {
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert groupRepositoryProvider != null;
    this.groupRepositoryProvider = groupRepositoryProvider;
  }

  public static MembersInjector<ConversationListPresenter> create(
      Provider<ScheduleRepository> userRepositoryProvider,
      Provider<GroupRepository> groupRepositoryProvider) {
    return new ConversationListPresenterMembersInjector(userRepositoryProvider, groupRepositoryProvider);
  }

  @Override
  public void injectMembers(ConversationListPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      instance.userRepository = userRepositoryProvider.get();
      instance.groupRepository = groupRepositoryProvider.get();
    }
  }
}
