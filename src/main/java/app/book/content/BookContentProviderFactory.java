/*
 * Dagger factory that builds a BookContentProvider from a Context, an Engine, ContentFolders, a
 * TextbookCache and a SchedulerProvider. Each get resolves all five providers and constructs a new
 * instance, so nothing is cached at this level.
 */
package app.book.content;

import android.content.Context;

import app.content2.ContentFolders;
import app.textbook.TextbookCache;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.telralor.mes.book_content.BookContentProvider;
import ru.telralor.mes.jni.Engine;

import schedulers.SchedulerProvider;

public final class BookContentProviderFactory implements Factory<BookContentProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<Engine> engineProvider;

  private final Provider<ContentFolders> storageProvider;

  private final Provider<TextbookCache> configProvider;

  private final Provider<SchedulerProvider> analyticsProvider;

  /**
   * The constructor and create only store the providers; nothing is resolved until get.
   */
  public BookContentProviderFactory(Provider<Context> contextProvider,
      Provider<Engine> engineProvider, Provider<ContentFolders> storageProvider,
      Provider<TextbookCache> configProvider, Provider<SchedulerProvider> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.engineProvider = engineProvider;
    this.storageProvider = storageProvider;
    this.configProvider = configProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static BookContentProviderFactory create(Provider<Context> contextProvider,
      Provider<Engine> engineProvider, Provider<ContentFolders> storageProvider,
      Provider<TextbookCache> configProvider, Provider<SchedulerProvider> analyticsProvider) {
    return new BookContentProviderFactory(contextProvider, engineProvider, storageProvider, configProvider, analyticsProvider);
  }

  /**
   * Arguments go to the BookContentProvider constructor in this exact order, so reordering
   * parameters here must be matched there.
   */
  public static BookContentProvider newInstance(Context context, Engine engine,
      ContentFolders storage, TextbookCache config, SchedulerProvider analytics) {
    return new BookContentProvider(context, engine, storage, config, analytics);
  }

  @Override
  public BookContentProvider get() {
    // configProvider supplies the TextbookCache and analyticsProvider the SchedulerProvider;
    // values reach the constructor by position, not by field name.
    return newInstance(contextProvider.get(), engineProvider.get(), storageProvider.get(), configProvider.get(), analyticsProvider.get());
  }
}
