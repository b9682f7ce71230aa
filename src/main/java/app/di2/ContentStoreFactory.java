/*
 * Dagger factory that builds a SyncManager from an InfoProvider and a SettingsStore.
 */
package app.di2;

import app.data.SettingsStore;
import app.info.InfoProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContentStoreFactory implements Factory<SyncManager> {
  private final Provider<InfoProvider> infoProviderProvider;

  private final Provider<SettingsStore> repositoryProvider;

  public ContentStoreFactory(Provider<InfoProvider> infoProviderProvider,
      Provider<SettingsStore> repositoryProvider) {
    this.infoProviderProvider = infoProviderProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static ContentStoreFactory create(Provider<InfoProvider> infoProviderProvider,
      Provider<SettingsStore> repositoryProvider) {
    return new ContentStoreFactory(infoProviderProvider, repositoryProvider);
  }

  /**
   * Argument order matches the SyncManager constructor: infoProvider first, then repository.
   */
  public static SyncManager newInstance(InfoProvider infoProvider, SettingsStore repository) {
    return new SyncManager(infoProvider, repository);
  }

  @Override
  public SyncManager get() {
    // Both dependencies are pulled afresh on every call and nothing is cached here, so each call
    // constructs a new SyncManager.
    return newInstance(infoProviderProvider.get(), repositoryProvider.get());
  }
}
