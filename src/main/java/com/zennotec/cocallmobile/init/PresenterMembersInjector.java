/*
 * Fills the six dependency fields of an AppInitializer from six Providers given at construction.
 * Each call to injectMembers fills them again in a fixed order. PresenterFactory hands each new
 * AppInitializer here through MembersInjectors.injectMembers, and the static create only forwards
 * to the constructor.
 */
package com.zennotec.cocallmobile.init;

import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.repository.FileTransferManager;
import com.zennotec.cocall.model.repository.GroupRepository;
import com.zennotec.cocall.model.repository.ScheduleRepository;
import com.zennotec.cocall.model.repository.ScheduleSync;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PresenterMembersInjector implements MembersInjector<AppInitializer> {
    /**
     * The field names do not match the types they supply, so go by the type parameter: this one
     * yields the ApiClient assigned to apiClient, and settingsProvider yields the ScheduleSync.
     */
    private final Provider<ApiClient> httpProvider;
    private final Provider<ContactRepository> repositoryProvider;
    private final Provider<ScheduleSync> settingsProvider;
    private final Provider<ScheduleRepository> tokenProvider;
    private final Provider<GroupRepository> callRecordProvider;
    private final Provider<FileTransferManager> contactProvider;

    public PresenterMembersInjector(Provider<ApiClient> httpProvider, Provider<ContactRepository> repositoryProvider, Provider<ScheduleSync> settingsProvider, Provider<ScheduleRepository> tokenProvider, Provider<GroupRepository> callRecordProvider, Provider<FileTransferManager> contactProvider) {
        // These checks run only when the JVM enables assertions. Otherwise a null provider is
        // stored and fails later with a NullPointerException inside injectMembers.
        assert httpProvider != null;
        this.httpProvider = httpProvider;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert tokenProvider != null;
        this.tokenProvider = tokenProvider;
        assert callRecordProvider != null;
        this.callRecordProvider = callRecordProvider;
        assert contactProvider != null;
        this.contactProvider = contactProvider;
    }

    public static MembersInjector<AppInitializer> create(Provider<ApiClient> httpProvider, Provider<ContactRepository> repositoryProvider, Provider<ScheduleSync> settingsProvider, Provider<ScheduleRepository> tokenProvider, Provider<GroupRepository> callRecordProvider, Provider<FileTransferManager> contactProvider) {
        return new PresenterMembersInjector(httpProvider, repositoryProvider, settingsProvider, tokenProvider, callRecordProvider, contactProvider);
    }

    @Override
    public void injectMembers(AppInitializer appInitializer) {
        // Rejects null up front, so the failure names its cause instead of appearing on the first
        // field write.
        if (appInitializer == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each provider's get is called once per injection. Whether an instance is shared or fresh
        // therefore depends on how each provider was bound.
        appInitializer.apiClient = httpProvider.get();
        appInitializer.contactRepository = repositoryProvider.get();
        appInitializer.scheduleSync = settingsProvider.get();
        appInitializer.scheduleRepository = tokenProvider.get();
        appInitializer.groupRepository = callRecordProvider.get();
        appInitializer.fileTransferManager = contactProvider.get();
    }
}
