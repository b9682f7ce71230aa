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
  private final Provider<TextbookCache> repositoryProvider;

  public RepositoryFactory(Provider<TextbookCache> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static RepositoryFactory create(Provider<TextbookCache> repositoryProvider) {
    return new RepositoryFactory(repositoryProvider);
  }

  public static BookComponentsLoader newInstance(TextbookCache bookContentProvider) {
    return new BookComponentsLoader(bookContentProvider);
  }

  @Override
  public BookComponentsLoader get() {
    return newInstance(repositoryProvider.get());
  }
}
