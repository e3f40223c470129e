/*
 * Dagger members injector that fills the package-visible session field of a SelectUnitPresenter
 * from its provider. The factory calls it on each presenter it constructs.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.repository.CorpSyncService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectUnitPresenter_MembersInjector implements MembersInjector<SelectUnitPresenter> {
    private final Provider<CorpSyncService> sessionProvider;

    public SelectUnitPresenter_MembersInjector(Provider<CorpSyncService> sessionProvider) {
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
    }

    public static MembersInjector<SelectUnitPresenter> create(Provider<CorpSyncService> sessionProvider) {
        return new SelectUnitPresenter_MembersInjector(sessionProvider);
    }

    @Override
    public void injectMembers(SelectUnitPresenter instance) {
        // A null instance is rejected with NullPointerException instead of being skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Direct field access works because the field is package-private and this class is in
            // the same package.
            instance.session = sessionProvider.get();
        }
    }
}
