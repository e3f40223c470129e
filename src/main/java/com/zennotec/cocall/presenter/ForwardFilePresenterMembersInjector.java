/*
 * Fills the fileModel field of a ForwardFilePresenter2 with a FileTransferManager taken from its
 * provider, once per injectMembers call. ForwardFilePresenterFactory applies it to each presenter
 * it creates.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.repository.FileTransferManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ForwardFilePresenterMembersInjector implements MembersInjector<ForwardFilePresenter2> {
  private final Provider<FileTransferManager> modelProvider;

  public ForwardFilePresenterMembersInjector(Provider<FileTransferManager> modelProvider) {  
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<ForwardFilePresenter2> create(Provider<FileTransferManager> modelProvider) {  
      return new ForwardFilePresenterMembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(ForwardFilePresenter2 instance) {  
    // A null instance throws NullPointerException with a message instead of failing on the field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.fileModel = modelProvider.get();
  }

}
