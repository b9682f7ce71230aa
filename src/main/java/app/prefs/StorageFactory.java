/*
 * Supplies TrajectoryPrefs objects: get() fetches a Context from the stored source and hands it to
 * newInstance.
 */
package app.prefs;

import android.content.Context;
import ia.e_2;
import mb.a_2;

public final class StorageFactory implements e_2<TrajectoryPrefs> {
  private final a_2<Context> contextProvider;

  public StorageFactory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static StorageFactory create(a_2<Context> contextProvider) {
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
