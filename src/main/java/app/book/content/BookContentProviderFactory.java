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

  private final Provider<ContentFolders> storageUtilsProvider;

  private final Provider<TextbookCache> bookProviderProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  /**
   * The constructor and create only store the providers; nothing is resolved until get.
   */
  public BookContentProviderFactory(Provider<Context> contextProvider,
      Provider<Engine> engineProvider, Provider<ContentFolders> storageUtilsProvider,
      Provider<TextbookCache> bookProviderProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
    this.contextProvider = contextProvider;
    this.engineProvider = engineProvider;
    this.storageUtilsProvider = storageUtilsProvider;
    this.bookProviderProvider = bookProviderProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  public static BookContentProviderFactory create(Provider<Context> contextProvider,
      Provider<Engine> engineProvider, Provider<ContentFolders> storageUtilsProvider,
      Provider<TextbookCache> bookProviderProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
    return new BookContentProviderFactory(contextProvider, engineProvider, storageUtilsProvider, bookProviderProvider, schedulerProviderProvider);
  }

  /**
   * Arguments go to the BookContentProvider constructor in this exact order, so reordering
   * parameters here must be matched there.
   */
  public static BookContentProvider newInstance(Context context, Engine engine,
      ContentFolders storageUtils, TextbookCache bookProvider, SchedulerProvider schedulerProvider) {
    return new BookContentProvider(context, engine, storageUtils, bookProvider, schedulerProvider);
  }

  @Override
  public BookContentProvider get() {
    // bookProviderProvider supplies the TextbookCache and schedulerProviderProvider the SchedulerProvider;
    // values reach the constructor by position, not by field name.
    return newInstance(contextProvider.get(), engineProvider.get(), storageUtilsProvider.get(), bookProviderProvider.get(), schedulerProviderProvider.get());
  }
}
