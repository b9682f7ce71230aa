/*
 * Creates a RandomSuffixPrefs on each get() call, using the Context read from the held source at
 * that moment.
 */
package app.prefs;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TrackerFactory implements Factory<RandomSuffixPrefs> {
  private final Provider<Context> contextProvider;

  public TrackerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static TrackerFactory create(Provider<Context> contextProvider) {
    return new TrackerFactory(contextProvider);
  }

  public static RandomSuffixPrefs newInstance(Context context) {
    return new RandomSuffixPrefs(context);
  }

  @Override
  public RandomSuffixPrefs get() {
    // The Context is fetched per call rather than at construction, so each instance gets whatever
    // the source returns then.
    return newInstance(contextProvider.get());
  }
}
