/*
 * Sets a fragment's presenter field from a provider. The static form and the instance form make
 * the same assignment, and the instance form rejects a null fragment with a NullPointerException.
 */
package com.zennotec.cocall.base;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BaseFragment_MembersInjector<T extends Presenter>
		implements MembersInjector<BaseFragment<T>> {
	private Provider<T> presenterProvider;

	public BaseFragment_MembersInjector(Provider<T> presenterProvider) {
		this.presenterProvider = presenterProvider;
	}

	/**
	 * Takes the provider as an argument on each call, so no injector object is needed.
	 */
	public static <T extends Presenter> void injectPresenter(
			BaseFragment<T> instance, Provider<T> presenterProvider) {
		instance.presenter = presenterProvider.get();
	}

	@Override
	public void injectMembers(BaseFragment<T> instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.presenter = this.presenterProvider.get();
	}

}
