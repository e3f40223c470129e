/*
 * Supplies the one App it was built with. It also makes a new ApiClient and a new
 * ContactRepository around that App on each provide call, because none of these methods caches its
 * result.
 */
package com.zennotec.cocall.di.module;

import com.zennotec.cocall.App;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;

import dagger.Provides;

public class AppModule {
    private final App app;

    public AppModule(App app) {
        this.app = app;
    }

    @Provides
    App provideApp() {
        return app;
    }

    @Provides
    ApiClient provideHttp() {
        return new ApiClient();
    }

    @Provides
    ContactRepository provideRepository() {
        return new ContactRepository(app);
    }
}
