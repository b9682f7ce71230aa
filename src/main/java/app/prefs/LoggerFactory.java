/*
 * Supplies ThemePrefs objects: get() reads a Context from the stored source and builds through
 * newInstance.
 */
package app.prefs;

import android.content.Context;
import ia.e_2;
import mb.a_2;

public final class LoggerFactory implements e_2<ThemePrefs> {
  private final a_2<Context> contextProvider;

  public LoggerFactory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static LoggerFactory create(a_2<Context> contextProvider) {
    return new LoggerFactory(contextProvider);
  }

  /**
   * Always constructs a new ThemePrefs, and can be called directly when a Context is already at
   * hand.
   */
  public static ThemePrefs newInstance(Context context) {
    return new ThemePrefs(context);
  }

  @Override
  public ThemePrefs get() {
    return newInstance(contextProvider.get());
  }
}
