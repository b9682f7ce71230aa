/*
 * Builds BookComponentsLoader objects. get takes a TextbookCache from the stored Provider provider
 * on every call and passes it to newInstance, so each call returns a new loader. create and
 * newInstance are static shortcuts for the same construction.
 */
package ru.telralor.mes.utils;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.textbook.TextbookCache;

public final class RepositoryFactory implements Factory<BookComponentsLoader> {
  private final Provider<TextbookCache> bookProviderProvider;

  public RepositoryFactory(Provider<TextbookCache> bookProviderProvider) {
    this.bookProviderProvider = bookProviderProvider;
  }

  public static RepositoryFactory create(Provider<TextbookCache> bookProviderProvider) {
    return new RepositoryFactory(bookProviderProvider);
  }

  public static BookComponentsLoader newInstance(TextbookCache bookProvider) {
    return new BookComponentsLoader(bookProvider);
  }

  @Override
  public BookComponentsLoader get() {
    return newInstance(bookProviderProvider.get());
  }
}
