/*
 * Builds BookComponentsLoader objects. get takes a TextbookCache from the stored mb.a_2 provider
 * on every call and passes it to newInstance, so each call returns a new loader. create and
 * newInstance are static shortcuts for the same construction.
 */
package ru.telralor.mes.utils;

import app.textbook.TextbookCache;

public final class RepositoryFactory implements ia.e_2<BookComponentsLoader> {
  private final mb.a_2<TextbookCache> repositoryProvider;

  public RepositoryFactory(mb.a_2<TextbookCache> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static RepositoryFactory create(mb.a_2<TextbookCache> repositoryProvider) {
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
