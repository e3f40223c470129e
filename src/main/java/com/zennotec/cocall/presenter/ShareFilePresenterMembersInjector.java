/*
 * Sets the fileModel field of a ShareFilePresenter from a FileTransferManager provider, asking the
 * provider once per injectMembers call. ShareFilePresenterFactory applies it to every presenter it
 * builds.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.repository.FileTransferManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ShareFilePresenterMembersInjector implements MembersInjector<ShareFilePresenter> {
  private final Provider<FileTransferManager> modelProvider;

  public ShareFilePresenterMembersInjector(Provider<FileTransferManager> modelProvider) {  
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<ShareFilePresenter> create(Provider<FileTransferManager> modelProvider) {  
      return new ShareFilePresenterMembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(ShareFilePresenter instance) {  
    // A null instance throws NullPointerException with a message instead of failing on the field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.fileModel = modelProvider.get();
  }

}
