/*
 * Fills SendFilePresenter's package-private fileTransferManager field from a provider. create and
 * the constructor are equivalent; injectMembers must run on a built presenter before sendFiles,
 * which calls fileTransferManager directly.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.repository.FileTransferManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SendFilePresenter_MembersInjector
    implements MembersInjector<SendFilePresenter> {
  private final Provider<FileTransferManager> fileTransferManagerProvider;

  public SendFilePresenter_MembersInjector(
      Provider<FileTransferManager> fileTransferManagerProvider) {
    assert fileTransferManagerProvider != null;
    this.fileTransferManagerProvider = fileTransferManagerProvider;
  }

  public static MembersInjector<SendFilePresenter> create(
      Provider<FileTransferManager> fileTransferManagerProvider) {
    return new SendFilePresenter_MembersInjector(fileTransferManagerProvider);
  }

  @Override
  public void injectMembers(SendFilePresenter instance) {
    // A null instance fails fast with an explicit message instead of a bare exception on the field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on each call, so its scoping decides whether presenters share
    // one manager.
    instance.fileTransferManager = fileTransferManagerProvider.get();
  }
}
