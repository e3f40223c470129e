/*
 * Fills the package-visible fileModel field of a FileDownloadPresenter after construction, taking
 * a FileTransferManager from its provider on each injectMembers call. FileDownloadPresenterFactory
 * runs it on every presenter it builds.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.repository.FileTransferManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FileDownloadPresenterMembersInjector implements MembersInjector<FileDownloadPresenter> {
  private final Provider<FileTransferManager> modelProvider;

  public FileDownloadPresenterMembersInjector(Provider<FileTransferManager> modelProvider) {  
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<FileDownloadPresenter> create(Provider<FileTransferManager> modelProvider) {  
      return new FileDownloadPresenterMembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(FileDownloadPresenter instance) {  
    // A null instance throws with a clear message before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.fileModel = modelProvider.get();
  }

}
