/*
 * Sets three fields of a ChatPresenter2 after construction, each from its own provider.
 * userRepository comes from a ScheduleRepository provider, groupRepository from a GroupRepository
 * provider and fileUploader from a FileTransferManager provider. The provider field names differ
 * from the fields they fill, so follow injectMembers for the mapping.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.repository.FileTransferManager;
import com.zennotec.cocall.model.repository.GroupRepository;
import com.zennotec.cocall.model.repository.ScheduleRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FileManagePresenterMembersInjector implements MembersInjector<ChatPresenter2> {
  /**
   * Supplies the value written to userRepository.
   */
  private final Provider<ScheduleRepository> modelProvider;

  /**
   * Supplies the value written to groupRepository.
   */
  private final Provider<GroupRepository> fileModelProvider;

  /**
   * Supplies the value written to fileUploader.
   */
  private final Provider<FileTransferManager> storeProvider;

  public FileManagePresenterMembersInjector(
      Provider<ScheduleRepository> modelProvider,
      Provider<GroupRepository> fileModelProvider,
      Provider<FileTransferManager> storeProvider) {  
    assert modelProvider != null;
    this.modelProvider = modelProvider;
    assert fileModelProvider != null;
    this.fileModelProvider = fileModelProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<ChatPresenter2> create(
      Provider<ScheduleRepository> modelProvider,
      Provider<GroupRepository> fileModelProvider,
      Provider<FileTransferManager> storeProvider) {  
      return new FileManagePresenterMembersInjector(
          modelProvider, fileModelProvider, storeProvider);
  }

  @Override
  public void injectMembers(ChatPresenter2 instance) {  
    // A null instance is rejected before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is asked once per call, in the order these three lines appear.
    instance.userRepository = modelProvider.get();
    instance.groupRepository = fileModelProvider.get();
    instance.fileUploader = storeProvider.get();
  }

}
