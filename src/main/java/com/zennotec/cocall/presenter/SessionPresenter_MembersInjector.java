/*
 * Sets four package-private fields of SessionPresenter from their providers. userRepoProvider
 * yields a ScheduleRepository, groupRepoProvider a GroupRepository, fileRepoProvider a
 * MessageSyncService and settingsRepoProvider a FileTransferManager, and each value goes into the
 * field of the matching name. injectMembers runs after the presenter is built, so these fields are
 * null in its constructor.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.repository.FileTransferManager;
import com.zennotec.cocall.model.repository.GroupRepository;
import com.zennotec.cocall.model.repository.MessageSyncService;
import com.zennotec.cocall.model.repository.ScheduleRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SessionPresenter_MembersInjector implements MembersInjector<SessionPresenter> {
  private final Provider<ScheduleRepository> userRepoProvider;

  private final Provider<GroupRepository> groupRepoProvider;

  private final Provider<MessageSyncService> fileRepoProvider;

  private final Provider<FileTransferManager> settingsRepoProvider;

  public SessionPresenter_MembersInjector(
      Provider<ScheduleRepository> userRepoProvider,
      Provider<GroupRepository> groupRepoProvider,
      Provider<MessageSyncService> fileRepoProvider,
      Provider<FileTransferManager> settingsRepoProvider) {
    // Plain Java asserts, active only when assertions are enabled.
    assert userRepoProvider != null;
    this.userRepoProvider = userRepoProvider;
    assert groupRepoProvider != null;
    this.groupRepoProvider = groupRepoProvider;
    assert fileRepoProvider != null;
    this.fileRepoProvider = fileRepoProvider;
    assert settingsRepoProvider != null;
    this.settingsRepoProvider = settingsRepoProvider;
  }

  public static MembersInjector<SessionPresenter> create(
      Provider<ScheduleRepository> userRepoProvider,
      Provider<GroupRepository> groupRepoProvider,
      Provider<MessageSyncService> fileRepoProvider,
      Provider<FileTransferManager> settingsRepoProvider) {
    return new SessionPresenter_MembersInjector(
        userRepoProvider, groupRepoProvider, fileRepoProvider, settingsRepoProvider);
  }

  @Override
  public void injectMembers(SessionPresenter instance) {
    // A null presenter fails fast with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned one at a time in this order; if a provider throws, the earlier fields
    // stay set and the later ones stay null.
    instance.userRepo = userRepoProvider.get();
    instance.groupRepo = groupRepoProvider.get();
    instance.fileRepo = fileRepoProvider.get();
    instance.settingsRepo = settingsRepoProvider.get();
  }
}
