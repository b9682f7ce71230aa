/*
 * Produces FontSizePrefs on request by reading a Context from the stored source and constructing
 * through newInstance.
 */
package app.prefs;

import android.content.Context;
import ia.e_2;
import mb.a_2;

public final class ReporterFactory implements e_2<FontSizePrefs> {
  private final a_2<Context> contextProvider;

  public ReporterFactory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * The source is only stored, not read, so no Context is fetched until get() runs.
   */
  public static ReporterFactory create(a_2<Context> contextProvider) {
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
