/*
 * Creates a FileTransferManager with its no-argument constructor and then has the given
 * MembersInjector fill its fields; get and createInstance do the same thing.
 */
package com.zennotec.cocall.model.repository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class DataManagerFactory implements Factory<FileTransferManager> {
  private final MembersInjector<FileTransferManager> membersInjector;

  @Override
  public FileTransferManager get() {
    return createInstance();
  }

  public DataManagerFactory(MembersInjector<FileTransferManager> paramMembersInjector) {
    assert (paramMembersInjector != null);
    this.membersInjector = paramMembersInjector;
  }

  public FileTransferManager createInstance() {
    // Injection happens before the instance is returned, so callers never see the unfilled fields.
    return MembersInjectors.injectMembers(this.membersInjector, new FileTransferManager());
  }

  public static Factory<FileTransferManager> create(MembersInjector<FileTransferManager> paramMembersInjector) {
    return new DataManagerFactory(paramMembersInjector);
  }
}
