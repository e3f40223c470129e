/*
 * Builds a ReceiverPresenter on each get call. The ApiClient and ContactRepository come from their
 * providers and go into the constructor, then the members injector is applied. attachView is not
 * called here, so a view must still be attached before the presenter is used.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class ReceiverPresenter_Factory  implements Factory<ReceiverPresenter> {
  private final MembersInjector<ReceiverPresenter> membersInjector;
  private final Provider<ApiClient> apiProvider;
  private final Provider<ContactRepository> dataSourceProvider;

  
  public ReceiverPresenter_Factory(MembersInjector<ReceiverPresenter> membersInjector, Provider<ApiClient> apiProvider, Provider<ContactRepository> dataSourceProvider) {  
	    assert membersInjector != null;
	    this.membersInjector = membersInjector;
	    assert apiProvider != null;
	    this.apiProvider = apiProvider;
	    assert dataSourceProvider != null;
	    this.dataSourceProvider = dataSourceProvider;
	  }
  @Override
  public ReceiverPresenter get() {  
    return provideReceiverPresenter();
  }
  
  public ReceiverPresenter provideReceiverPresenter() {  
    // The ContactRepository from the provider is the argument the presenter stores as dataSource.
    return MembersInjectors.injectMembers(
        this.membersInjector,
        new ReceiverPresenter(this.apiProvider.get(), this.dataSourceProvider.get()));
  }
  
  public static Factory<ReceiverPresenter> create(MembersInjector<ReceiverPresenter> membersInjector, Provider<ApiClient> apiProvider, Provider<ContactRepository> dataSourceProvider) {  
    return new ReceiverPresenter_Factory(membersInjector, apiProvider, dataSourceProvider);
  }
}
