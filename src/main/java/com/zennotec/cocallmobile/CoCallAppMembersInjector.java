/*
 * Fills the initializer field of a CoCallApp from a provider. DaggerAppComponent builds it with
 * create and calls injectMembers from its inject method.
 */
package com.zennotec.cocallmobile;

import com.zennotec.cocallmobile.init.AppInitializer;

public final class CoCallAppMembersInjector implements dagger.MembersInjector<CoCallApp> {
    private final javax.inject.Provider<AppInitializer> appInitializerProvider;

    public CoCallAppMembersInjector(javax.inject.Provider<AppInitializer> appInitializerProvider) {
        assert appInitializerProvider != null;
        this.appInitializerProvider = appInitializerProvider;
    }

    public static dagger.MembersInjector<CoCallApp> create(
            javax.inject.Provider<AppInitializer> appInitializerProvider) {
        return new CoCallAppMembersInjector(appInitializerProvider);
    }

    @Override
    public void injectMembers(CoCallApp instance) {
        // A null instance is rejected with NullPointerException before any provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get is called on every injection, so whether the same initializer is shared depends on
        // the provider passed in.
        instance.initializer = appInitializerProvider.get();
    }
}
