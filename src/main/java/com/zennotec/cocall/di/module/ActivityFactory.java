/*
 * Supplies the host activity from an ActivityModule each time get is called. If the module returns
 * null, as it does when the fragment is not attached, it throws a NullPointerException instead.
 */
package com.zennotec.cocall.di.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityFactory  implements Factory<Activity> {
  private final ActivityModule module;

  
  public ActivityFactory(ActivityModule module) {  
	    assert module != null;
	    this.module = module;
	  }
  @Override
  public Activity get() {  
    return provideActivity();
  }
  
  public Activity provideActivity() {  
    return Preconditions.checkNotNull(module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<Activity> create(ActivityModule module) {  
    return new ActivityFactory(module);
  }
}
