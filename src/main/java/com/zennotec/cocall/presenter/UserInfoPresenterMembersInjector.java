/*
 * Sets userDao from a CorpSyncService provider and userCache from a ScheduleRepository provider on
 * a UserInfoPresenter. Each provider is asked once per injectMembers call, in that order. The two
 * providers are fixed at construction.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.repository.CorpSyncService;
import com.zennotec.cocall.model.repository.ScheduleRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class UserInfoPresenterMembersInjector implements MembersInjector<UserInfoPresenter> {
  private final Provider<CorpSyncService> csModelProvider;

  private final Provider<ScheduleRepository> modelProvider;

  public UserInfoPresenterMembersInjector(Provider<CorpSyncService> csModelProvider, Provider<ScheduleRepository> modelProvider) {  
    assert csModelProvider != null;
    this.csModelProvider = csModelProvider;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<UserInfoPresenter> create(Provider<CorpSyncService> csModelProvider, Provider<ScheduleRepository> modelProvider) {  
      return new UserInfoPresenterMembersInjector(csModelProvider, modelProvider);
  }

  @Override
  public void injectMembers(UserInfoPresenter instance) {  
    // A null instance is rejected with NullPointerException before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userDao = csModelProvider.get();
    instance.userCache = modelProvider.get();
  }

}
