/*
 * Dagger members injector for ReceiverStatusPresenter. Each injectMembers call fills that
 * presenter's receiverRepository field with a ScheduleRepository taken from the provider. The
 * field is assigned directly, so it must be accessible from this package.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.repository.ScheduleRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserRepositoryMembersInjector
    implements MembersInjector<ReceiverStatusPresenter> {
  private final Provider<ScheduleRepository> userRepositoryProvider;

  public UserRepositoryMembersInjector(Provider<ScheduleRepository> userRepositoryProvider) {
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<ReceiverStatusPresenter> create(
      Provider<ScheduleRepository> userRepositoryProvider) {
    return new UserRepositoryMembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(ReceiverStatusPresenter instance) {
    // A null instance fails here with a clear message instead of at the field write below.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A value is fetched from the provider for each injected instance.
    instance.receiverRepository = userRepositoryProvider.get();
  }
}
