/*
 * Supplies TrajectoryPrefs objects: get() fetches a Context from the stored source and hands it to
 * newInstance.
 */
package app.prefs;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class StorageFactory implements Factory<TrajectoryPrefs> {
  private final Provider<Context> contextProvider;

  public StorageFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static StorageFactory create(Provider<Context> contextProvider) {
    return new StorageFactory(contextProvider);
  }

  /**
   * Static, so callers that already hold a Context can build a TrajectoryPrefs directly, without a
   * factory or source.
   */
  public static TrajectoryPrefs newInstance(Context context) {
    return new TrajectoryPrefs(context);
  }

  @Override
  public TrajectoryPrefs get() {
    return newInstance(contextProvider.get());
  }
}
