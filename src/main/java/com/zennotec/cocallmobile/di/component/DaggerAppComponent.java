/*
 * Builds the app's object graph from an AppModule. The builder checks that the module is set, and
 * initialize wires providers and members injectors so that each later one draws on those assigned
 * before it. The app, HTTP client and contact repository providers are wrapped in DoubleCheck, so
 * each hands out one shared instance; the rest are not wrapped, and caching for them rests on
 * their factories. inject passes a CoCallApp to an injector that gives it an AppInitializer built
 * from the client, repositories, sync service and file transfer manager.
 */
package com.zennotec.cocallmobile.di.component;

import com.zennotec.cocall.App;
import com.zennotec.cocall.di.module.AppFactory;
import com.zennotec.cocall.di.module.AppModule;
import com.zennotec.cocall.di.module.HttpFactory;
import com.zennotec.cocall.di.module.RepositoryFactory;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.repository.DataManagerFactory;
import com.zennotec.cocall.model.repository.DataManagerMembersInjector;
import com.zennotec.cocall.model.repository.FileTransferManager;
import com.zennotec.cocall.model.repository.GroupRepository;
import com.zennotec.cocall.model.repository.GroupRepositoryFactory;
import com.zennotec.cocall.model.repository.GroupRepositoryMembersInjector;
import com.zennotec.cocall.model.repository.ScheduleRepositoryFactory;
import com.zennotec.cocall.model.repository.ScheduleRepository;
import com.zennotec.cocall.model.repository.ScheduleSync;
import com.zennotec.cocall.model.repository.ScheduleSyncFactory;
import com.zennotec.cocall.model.repository.ScheduleSyncMembersInjector;
import com.zennotec.cocall.util.IdWorker_Factory;
import com.zennotec.cocallmobile.CoCallApp;
import com.zennotec.cocallmobile.CoCallAppMembersInjector;
import com.zennotec.cocallmobile.init.AppInitializer;
import com.zennotec.cocallmobile.init.PresenterFactory;
import com.zennotec.cocallmobile.init.PresenterMembersInjector;

public final class DaggerAppComponent implements AppComponent {
    private javax.inject.Provider<App> appProvider;
    private javax.inject.Provider<ApiClient> httpClientProvider;
    private javax.inject.Provider<ContactRepository> dataSourceProvider;
    private javax.inject.Provider<ScheduleRepository> repositoryProvider;
    private dagger.MembersInjector<ScheduleSync> serviceInjector;
    private javax.inject.Provider<ScheduleSync> serviceProvider;
    private dagger.MembersInjector<GroupRepository> sessionInjector;
    private javax.inject.Provider<GroupRepository> sessionProvider;
    private dagger.MembersInjector<FileTransferManager> cacheInjector;
    private javax.inject.Provider<FileTransferManager> cacheProvider;
    private dagger.MembersInjector<AppInitializer> initializerInjector;
    private javax.inject.Provider<AppInitializer> initializerProvider;
    private dagger.MembersInjector<CoCallApp> appInjector;

    /**
     * Only reachable through Builder.build, which has already checked that the module is present.
     */
    private DaggerAppComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        // Order matters: every provider is built from fields assigned above it, so moving a line
        // below one of its users would hand a null provider to that factory.
        appProvider = dagger.internal.DoubleCheck.provider(AppFactory.create(builder.appModule));
        httpClientProvider = dagger.internal.DoubleCheck.provider(HttpFactory.create(builder.appModule));
        dataSourceProvider = dagger.internal.DoubleCheck.provider(RepositoryFactory.create(builder.appModule));
        // Not wrapped in DoubleCheck, so each get goes through ScheduleRepositoryFactory instead
        // of a cached instance.
        repositoryProvider =
                ScheduleRepositoryFactory.create(dataSourceProvider, httpClientProvider);
        serviceInjector = ScheduleSyncMembersInjector.create(repositoryProvider);
        // The members injector made just above goes in alongside the constructor providers, so the
        // new ScheduleSync also gets its injected members.
        serviceProvider =
                ScheduleSyncFactory.create(serviceInjector, dataSourceProvider, httpClientProvider);
        sessionInjector = GroupRepositoryMembersInjector.create(repositoryProvider);
        sessionProvider =
                GroupRepositoryFactory.create(sessionInjector, dataSourceProvider, httpClientProvider);
        // IdWorker_Factory.create() is passed without DoubleCheck, so reuse of id workers depends
        // on that factory.
        cacheInjector =
                DataManagerMembersInjector.create(
                        dataSourceProvider, httpClientProvider, IdWorker_Factory.create());
        cacheProvider = DataManagerFactory.create(cacheInjector);
        // Assigned after every other provider because it takes six of them; appInjector in turn
        // needs initializerProvider, so it comes last.
        initializerInjector =
                PresenterMembersInjector.create(
                        httpClientProvider,
                        dataSourceProvider,
                        serviceProvider,
                        repositoryProvider,
                        sessionProvider,
                        cacheProvider);
        initializerProvider = PresenterFactory.create(initializerInjector);
        appInjector = CoCallAppMembersInjector.create(initializerProvider);
    }

    @Override
    public ApiClient getHttpApi() {
        // Returns the one cached ApiClient, since httpClientProvider is wrapped in DoubleCheck.
        return httpClientProvider.get();
    }

    @Override
    public ContactRepository getDataSource() {
        // Returns the one cached ContactRepository for the same reason.
        return dataSourceProvider.get();
    }

    @Override
    public void inject(CoCallApp app) {
        appInjector.injectMembers(app);
    }

    /**
     * Holds the single required module until build is called.
     */
    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public AppComponent build() {
            // Calling build without setAppModule fails here with IllegalStateException instead of
            // later inside a factory.
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }

        public Builder setAppModule(AppModule appModule) {
            // A null module is rejected at once by checkNotNull, so build never sees a module that
            // was set to null.
            this.appModule = dagger.internal.Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
