/*
 * Field injector for ForwardFilePresenter. injectMembers sets the fileTransferManager field from
 * the provider, fetching a value on each call. ModelPresenterFactory takes an injector of this
 * type.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.repository.FileTransferManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ModelPresenterMembersInjector
    implements MembersInjector<ForwardFilePresenter> {
  private final Provider<FileTransferManager> repositoryProvider;

  public ModelPresenterMembersInjector(
      Provider<FileTransferManager> repositoryProvider) {
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ForwardFilePresenter> create(
      Provider<FileTransferManager> repositoryProvider) {
    return new ModelPresenterMembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(ForwardFilePresenter instance) {
    // A null instance fails at once with an explicit message, rather than at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.fileTransferManager = repositoryProvider.get();
  }
}
