/*
 * Builds a NoticePresenter on each get call. It takes an ApiClient from the provider, constructs
 * the presenter, then passes it through the members injector before returning it.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class NoticePresenter_Factory  implements Factory<NoticePresenter> {
  private final MembersInjector<NoticePresenter> membersInjector;
  private final Provider<ApiClient> apiProvider;

  
  public NoticePresenter_Factory(MembersInjector<NoticePresenter> membersInjector, Provider<ApiClient> apiProvider) {  
	    assert membersInjector != null;
	    this.membersInjector = membersInjector;
	    assert apiProvider != null;
	    this.apiProvider = apiProvider;
	  }
  @Override
  public NoticePresenter get() {  
    return provideNoticePresenter();
  }
  
  /**
   * The constructor runs before member injection, so any field the injector fills is still unset
   * while the constructor runs.
   */
  public NoticePresenter provideNoticePresenter() {  
    return MembersInjectors.injectMembers(
        this.membersInjector, new NoticePresenter(this.apiProvider.get()));
  }
  
  public static Factory<NoticePresenter> create(MembersInjector<NoticePresenter> membersInjector, Provider<ApiClient> apiProvider) {  
    return new NoticePresenter_Factory(membersInjector, apiProvider);
  }
}
