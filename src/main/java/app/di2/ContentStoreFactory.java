/*
 * Dagger factory that builds a SyncManager from an InfoProvider and a SettingsStore.
 */
package app.di2;

import app.data.SettingsStore;
import app.info.InfoProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContentStoreFactory implements Factory<SyncManager> {
  private final Provider<InfoProvider> storeProvider;

  private final Provider<SettingsStore> dataProvider;

  public ContentStoreFactory(Provider<InfoProvider> storeProvider,
      Provider<SettingsStore> dataProvider) {
    this.storeProvider = storeProvider;
    this.dataProvider = dataProvider;
  }

  public static ContentStoreFactory create(Provider<InfoProvider> storeProvider,
      Provider<SettingsStore> dataProvider) {
    return new ContentStoreFactory(storeProvider, dataProvider);
  }

  /**
   * Argument order matches the SyncManager constructor: store first, then data.
   */
  public static SyncManager newInstance(InfoProvider store, SettingsStore data) {
    return new SyncManager(store, data);
  }

  @Override
  public SyncManager get() {
    // Both dependencies are pulled afresh on every call and nothing is cached here, so each call
    // constructs a new SyncManager.
    return newInstance(storeProvider.get(), dataProvider.get());
  }
}
