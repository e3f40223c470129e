/*
 * Supplies the App held by an AppModule on every get call. A null from the module raises a
 * NullPointerException instead of being returned; the constructor's assert checks the module only
 * when assertions are enabled.
 */
package com.zennotec.cocall.di.module;

import com.zennotec.cocall.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppFactory  implements Factory<App> {
  private final AppModule module;

  
  public AppFactory(AppModule module) {  
	    assert module != null;
	    this.module = module;
	  }
  @Override
  public App get() {  
    return provideApp();
  }
  
  public App provideApp() {  
    return Preconditions.checkNotNull(module.provideApp(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<App> create(AppModule module) {  
    return new AppFactory(module);
  }
}
