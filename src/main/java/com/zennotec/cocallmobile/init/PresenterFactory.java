/*
 * Creates AppInitializer instances for the injection framework. get delegates to createInstance,
 * which constructs a new AppInitializer and runs it through the supplied MembersInjector so its
 * fields are filled before it is returned. create is a static shorthand for the constructor.
 */
package com.zennotec.cocallmobile.init;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class PresenterFactory implements Factory {
    private final MembersInjector<AppInitializer> provider;

    @Override
    public Object get() {
        return createInstance();
    }

    public PresenterFactory(MembersInjector<AppInitializer> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public AppInitializer createInstance() {
        return MembersInjectors.injectMembers(provider, new AppInitializer());
    }

    public static Factory<AppInitializer> create(MembersInjector<AppInitializer> provider) {
        return new PresenterFactory(provider);
    }
}
