/*
 * Builds DownloadPrefs from two inputs, a Context and a TextbookCache, each taken from its own
 * stored source when get() runs.
 */
package app.prefs;

import android.content.Context;
import app.textbook.TextbookCache;
import ia.e_2;
import mb.a_2;

public final class SchedulerFactory implements e_2<DownloadPrefs> {
  private final a_2<Context> contextProvider;

  private final a_2<TextbookCache> dependencyProvider;

  public SchedulerFactory(a_2<Context> contextProvider, a_2<TextbookCache> dependencyProvider) {
    this.contextProvider = contextProvider;
    this.dependencyProvider = dependencyProvider;
  }

  public static SchedulerFactory create(a_2<Context> contextProvider,
      a_2<TextbookCache> dependencyProvider) {
    return new SchedulerFactory(contextProvider, dependencyProvider);
  }

  public static DownloadPrefs newInstance(Context context, TextbookCache dependency) {
    return new DownloadPrefs(context, dependency);
  }

  @Override
  public DownloadPrefs get() {
    // Both sources are read on every call, the Context first and then the TextbookCache, matching
    // newInstance's parameter order; a new DownloadPrefs is returned each time.
    return newInstance(contextProvider.get(), dependencyProvider.get());
  }
}
