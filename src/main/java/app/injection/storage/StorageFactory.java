/*
 * Dagger factory that wraps the Android Context from its provider in a new
 * DownloadNotificationPreferences. Despite the field name storageProvider, the injected value is a
 * Context, and get() builds a new instance on every call through the static provide.
 */
package app.injection.storage;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class StorageFactory implements Factory<DownloadNotificationPreferences> {
  private final Provider<Context> storageProvider;

  public StorageFactory(Provider<Context> storageProvider) {
    this.storageProvider = storageProvider;
  }

  public static StorageFactory create(Provider<Context> storageProvider) {
    return new StorageFactory(storageProvider);
  }

  public static DownloadNotificationPreferences provide(Context provider) {
    return new DownloadNotificationPreferences(provider);
  }

  @Override
  public DownloadNotificationPreferences get() {
    return provide(storageProvider.get());
  }
}
