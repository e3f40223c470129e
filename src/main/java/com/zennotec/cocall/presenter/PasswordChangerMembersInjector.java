/*
 * Sets userRepository on a GroupMemberPresenter from a ScheduleRepository provider, once per
 * injectMembers call. PasswordChangerFactory runs it on each presenter after construction.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.repository.ScheduleRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PasswordChangerMembersInjector implements MembersInjector<GroupMemberPresenter> {
  private final Provider<ScheduleRepository> modelProvider;

  public PasswordChangerMembersInjector(Provider<ScheduleRepository> modelProvider) {  
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<GroupMemberPresenter> create(Provider<ScheduleRepository> modelProvider) {  
      return new PasswordChangerMembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(GroupMemberPresenter instance) {  
    // A null instance throws with a message before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userRepository = modelProvider.get();
  }

}
