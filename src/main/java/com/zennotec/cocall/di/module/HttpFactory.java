/*
 * Supplies a new ApiClient from AppModule.provideHttp on every get call, so callers never share an
 * instance through it. A null result raises a NullPointerException.
 */
package com.zennotec.cocall.di.module;

import com.zennotec.cocall.model.http.ApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpFactory  implements Factory<ApiClient> {
  private final AppModule module;

  
  public HttpFactory(AppModule module) {  
	    assert module != null;
	    this.module = module;
	  }
  @Override
  public ApiClient get() {  
    return provideHttp();
  }
  
  public ApiClient provideHttp() {  
    return Preconditions.checkNotNull(module.provideHttp(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<ApiClient> create(AppModule module) {  
    return new HttpFactory(module);
  }
}
