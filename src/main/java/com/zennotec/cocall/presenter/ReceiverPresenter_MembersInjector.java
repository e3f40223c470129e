/*
 * Fills the two package-private repository fields of a ReceiverPresenter after it is built; being
 * in the same package lets this class set them. A ScheduleRepository and a ScheduleSync are
 * fetched from their providers on every injection, so each presenter gets whatever the providers
 * return at that moment.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.repository.ScheduleRepository;
import com.zennotec.cocall.model.repository.ScheduleSync;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ReceiverPresenter_MembersInjector
		implements MembersInjector<ReceiverPresenter> {
	private final Provider<ScheduleRepository> scheduleRepositoryProvider;
	private final Provider<ScheduleSync> contactRepositoryProvider;

	public ReceiverPresenter_MembersInjector(
			Provider<ScheduleRepository> scheduleRepositoryProvider,
			Provider<ScheduleSync> contactRepositoryProvider) {
		assert scheduleRepositoryProvider != null;
		this.scheduleRepositoryProvider = scheduleRepositoryProvider;
		assert contactRepositoryProvider != null;
		this.contactRepositoryProvider = contactRepositoryProvider;
	}

	public static MembersInjector<ReceiverPresenter> create(
			Provider<ScheduleRepository> scheduleRepositoryProvider,
			Provider<ScheduleSync> contactRepositoryProvider) {
		return new ReceiverPresenter_MembersInjector(
				scheduleRepositoryProvider, contactRepositoryProvider);
	}

	@Override
	public void injectMembers(ReceiverPresenter instance) {
		if (instance == null) {
			throw new NullPointerException(
					"Cannot inject members into a null reference");
		}
		// scheduleRepository serves the name lookups in loadReceiverNames, and the ScheduleSync
		// goes into the field named contactRepository.
		instance.scheduleRepository = scheduleRepositoryProvider.get();
		instance.contactRepository = contactRepositoryProvider.get();
	}
}
