/*
 * Produces FontSizePrefs on request by reading a Context from the stored source and constructing
 * through newInstance.
 */
package app.prefs;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReporterFactory implements Factory<FontSizePrefs> {
  private final Provider<Context> contextProvider;

  public ReporterFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * The source is only stored, not read, so no Context is fetched until get() runs.
   */
  public static ReporterFactory create(Provider<Context> contextProvider) {
    return new ReporterFactory(contextProvider);
  }

  public static FontSizePrefs newInstance(Context context) {
    return new FontSizePrefs(context);
  }

  @Override
  public FontSizePrefs get() {
    return newInstance(contextProvider.get());
  }
}
