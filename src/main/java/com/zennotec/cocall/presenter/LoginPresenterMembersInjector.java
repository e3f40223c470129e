/*
 * Fills LoginPresenter's four package-private dependency fields from Dagger providers after the
 * presenter has been constructed. The constructor asserts are checked only when Java assertions
 * are enabled.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.model.repository.CorpSyncService;
import com.zennotec.cocall.model.repository.FileTransferManager;
import com.zennotec.cocall.model.repository.GroupRepository;
import com.zennotec.cocall.model.repository.MessageSyncService;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LoginPresenterMembersInjector implements MembersInjector<LoginPresenter> {
  private final Provider<GroupRepository> cacheProvider;
  private final Provider<MessageSyncService> settingsProvider;
  private final Provider<CorpSyncService> deviceRegistryProvider;
  private final Provider<FileTransferManager> userPreferencesProvider;

  public LoginPresenterMembersInjector(
      Provider<GroupRepository> cacheProvider,
      Provider<MessageSyncService> settingsProvider,
      Provider<CorpSyncService> deviceRegistryProvider,
      Provider<FileTransferManager> userPreferencesProvider) {
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert deviceRegistryProvider != null;
    this.deviceRegistryProvider = deviceRegistryProvider;
    assert userPreferencesProvider != null;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<LoginPresenter> create(
      Provider<GroupRepository> cacheProvider,
      Provider<MessageSyncService> settingsProvider,
      Provider<CorpSyncService> deviceRegistryProvider,
      Provider<FileTransferManager> userPreferencesProvider) {
    return new LoginPresenterMembersInjector(
        cacheProvider, settingsProvider, deviceRegistryProvider, userPreferencesProvider);
  }

  /**
   * A null instance throws NullPointerException right away, whatever the assertion setting. Each
   * call asks every provider again, so whether presenters share these objects depends on how the
   * providers are scoped.
   */
  @Override
  public void injectMembers(LoginPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Field names do not match the types: cache receives the GroupRepository, settings the
    // MessageSyncService, deviceRegistry the CorpSyncService and userPreferences the
    // FileTransferManager.
    instance.cache = cacheProvider.get();
    instance.settings = settingsProvider.get();
    instance.deviceRegistry = deviceRegistryProvider.get();
    instance.userPreferences = userPreferencesProvider.get();
  }
}
