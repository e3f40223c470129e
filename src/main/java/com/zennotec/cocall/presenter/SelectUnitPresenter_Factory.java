/*
 * Dagger factory that builds a SelectUnitPresenter from the API and repository providers and then
 * runs the members injector on it to set the session field. get delegates to create, so each call
 * constructs a new presenter instead of reusing one. The static create lets the generated
 * component wire this factory.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SelectUnitPresenter_Factory implements Factory<SelectUnitPresenter> {
    private final MembersInjector<SelectUnitPresenter> injector;
    private final Provider<ApiClient> apiProvider;
    private final Provider<ContactRepository> repoProvider;

    @Override
    public SelectUnitPresenter get() {
        return create();
    }

    public SelectUnitPresenter_Factory(MembersInjector<SelectUnitPresenter> injector, Provider<ApiClient> apiProvider, Provider<ContactRepository> repoProvider) {
        // These asserts are checked only when the JVM runs with assertions enabled.
        assert injector != null;
        this.injector = injector;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert repoProvider != null;
        this.repoProvider = repoProvider;
    }

    public SelectUnitPresenter create() {
        // Constructor injection comes first, then field injection on the new instance, so session
        // is set only after the constructor has finished.
        return MembersInjectors.injectMembers(injector, new SelectUnitPresenter(apiProvider.get(), repoProvider.get()));
    }

    public static Factory<SelectUnitPresenter> create(MembersInjector<SelectUnitPresenter> injector, Provider<ApiClient> apiProvider, Provider<ContactRepository> repoProvider) {
        return new SelectUnitPresenter_Factory(injector, apiProvider, repoProvider);
    }
}
