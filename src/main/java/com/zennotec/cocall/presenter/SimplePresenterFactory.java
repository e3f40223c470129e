/*
 * Each get() constructs a SimplePresenter with no arguments and runs the members injector on it
 * before returning it. No providers are held because the constructor takes none.
 */
package com.zennotec.cocall.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SimplePresenterFactory implements Factory<SimplePresenter> {
  private final MembersInjector<SimplePresenter> membersInjector;

  public SimplePresenterFactory(MembersInjector<SimplePresenter> membersInjector) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public SimplePresenter get() {  
    // The injector runs on the new instance, and that same instance is returned.
    return MembersInjectors.injectMembers(membersInjector, new SimplePresenter());
  }

  public static Factory<SimplePresenter> create(MembersInjector<SimplePresenter> membersInjector) {  
    return new SimplePresenterFactory(membersInjector);
  }
}
