/*
 * Dagger factory that wraps the Android Context from its provider in a new
 * DownloadNotificationPreferences. contextProvider supplies that Context, and get() builds a new
 * instance on every call through the static provide.
 */
package app.injection.storage;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class StorageFactory implements Factory<DownloadNotificationPreferences> {
  private final Provider<Context> contextProvider;

  public StorageFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static StorageFactory create(Provider<Context> contextProvider) {
    return new StorageFactory(contextProvider);
  }

  public static DownloadNotificationPreferences provide(Context context) {
    return new DownloadNotificationPreferences(context);
  }

  @Override
  public DownloadNotificationPreferences get() {
    return provide(contextProvider.get());
  }
}
