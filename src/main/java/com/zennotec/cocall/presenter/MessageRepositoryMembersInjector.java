/*
 * Field injector for MessagePresenter. On each injectMembers call it assigns a ScheduleRepository
 * taken from its provider to the presenter's userRepository field, and it rejects a null target.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.repository.ScheduleRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class  MessageRepositoryMembersInjector implements MembersInjector<MessagePresenter> {

  private final Provider<ScheduleRepository> userInfoProvider;

  public  MessageRepositoryMembersInjector(Provider<ScheduleRepository> userInfoProvider) {
    assert userInfoProvider != null;
    this.userInfoProvider = userInfoProvider;
  }

  public static MembersInjector<MessagePresenter> create(
      Provider<ScheduleRepository> userInfoProvider) {
    return new  MessageRepositoryMembersInjector(userInfoProvider);
  }

  @Override
  public void injectMembers(MessagePresenter instance) {
    // Throws explicitly before the field write, so a null instance fails with a clear message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userRepository = userInfoProvider.get();
  }
}
