/*
 * Dagger factory as a single enum constant. Each get call builds a new IdWorker, and each one has
 * its own sequence state.
 */
package com.zennotec.cocall.util;

import dagger.internal.Factory;

public enum IdWorker_Factory implements Factory<IdWorker> {
    INSTANCE;

    @Override
    public IdWorker get() {
        return new IdWorker();
    }

    public static Factory<IdWorker> create() {
        return INSTANCE;
    }
}
