/*
 * Sets GroupRepository.groupNamer from a ScheduleRepository provider, asking the provider again on
 * each injection.
 */
package com.zennotec.cocall.model.repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupRepositoryMembersInjector
  implements MembersInjector<GroupRepository>
{
  private final Provider<ScheduleRepository> namerProvider;

  public GroupRepositoryMembersInjector(Provider<ScheduleRepository> paramProvider)
  {
    assert (paramProvider != null);
    this.namerProvider = paramProvider;
  }

  public static MembersInjector<GroupRepository> create(Provider<ScheduleRepository> paramProvider) {
    return new GroupRepositoryMembersInjector(paramProvider);
  }

  @Override
  public void injectMembers(GroupRepository paramGroupRepository) {
    // A null repository is rejected before the provider is asked.
    if (paramGroupRepository == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    // Direct field assignment, which relies on groupNamer being package-visible.
    paramGroupRepository.groupNamer = (ScheduleRepository)this.namerProvider.get();
  }
}
