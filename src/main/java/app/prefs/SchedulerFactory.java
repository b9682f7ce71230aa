/*
 * Builds DownloadPrefs from two inputs, a Context and a TextbookCache, each taken from its own
 * stored source when get() runs.
 */
package app.prefs;

import android.content.Context;
import app.textbook.TextbookCache;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SchedulerFactory implements Factory<DownloadPrefs> {
  private final Provider<Context> contextProvider;

  private final Provider<TextbookCache> bookProviderProvider;

  public SchedulerFactory(Provider<Context> contextProvider, Provider<TextbookCache> bookProviderProvider) {
    this.contextProvider = contextProvider;
    this.bookProviderProvider = bookProviderProvider;
  }

  public static SchedulerFactory create(Provider<Context> contextProvider,
      Provider<TextbookCache> bookProviderProvider) {
    return new SchedulerFactory(contextProvider, bookProviderProvider);
  }

  public static DownloadPrefs newInstance(Context context, TextbookCache bookProvider) {
    return new DownloadPrefs(context, bookProvider);
  }

  @Override
  public DownloadPrefs get() {
    // Both sources are read on every call, the Context first and then the TextbookCache, matching
    // newInstance's parameter order; a new DownloadPrefs is returned each time.
    return newInstance(contextProvider.get(), bookProviderProvider.get());
  }
}
