/*
 * Supplies ThemePrefs objects: get() reads a Context from the stored source and builds through
 * newInstance.
 */
package app.prefs;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoggerFactory implements Factory<ThemePrefs> {
  private final Provider<Context> contextProvider;

  public LoggerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static LoggerFactory create(Provider<Context> contextProvider) {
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
