/*
 * Supplies a ContactRepository from AppModule.provideRepository, which builds a new one around the
 * App on each get call. A null result raises a NullPointerException rather than being passed on.
 */
package com.zennotec.cocall.di.module;

import com.zennotec.cocall.model.db.ContactRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryFactory  implements Factory<ContactRepository> {
  private final AppModule module;

  
  public RepositoryFactory(AppModule module) {  
	    assert module != null;
	    this.module = module;
	  }
  @Override
  public ContactRepository get() {  
    return provideRepository();
  }
  
  public ContactRepository provideRepository() {  
    return Preconditions.checkNotNull(module.provideRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<ContactRepository> create(AppModule module) {  
    return new RepositoryFactory(module);
  }
}
