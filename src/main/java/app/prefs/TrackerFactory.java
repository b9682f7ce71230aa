/*
 * Creates a RandomSuffixPrefs on each get() call, using the Context read from the held source at
 * that moment.
 */
package app.prefs;

import android.content.Context;
import ia.e_2;
import mb.a_2;

public final class TrackerFactory implements e_2<RandomSuffixPrefs> {
  private final a_2<Context> contextProvider;

  public TrackerFactory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static TrackerFactory create(a_2<Context> contextProvider) {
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
