/*
 * Dependency-injection factory for BookRepository: it keeps a BookLoader provider and a
 * MaterialRepository provider, and each get() takes one value from each and passes them to
 * newInstance, which constructs a new BookRepository.
 */
package app.journal.groups;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.materials.BookLoader;

import material.repository.MaterialRepository;

public final class InteractorFactory implements Factory<BookRepository> {

  private final Provider<BookLoader> repositoryProvider;
  private final Provider<MaterialRepository> dataProvider;

  public InteractorFactory(
      Provider<BookLoader> repositoryProvider, Provider<MaterialRepository> dataProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dataProvider = dataProvider;
  }

  @Override public BookRepository get() {
    return newInstance(repositoryProvider.get(), dataProvider.get());
  }

  public static InteractorFactory create(
      Provider<BookLoader> repositoryProvider,
      Provider<MaterialRepository> dataProvider) {
    return new InteractorFactory(repositoryProvider, dataProvider);
  }

  /**
   * newInstance can be called directly with ready objects when no providers are at hand; get()
   * delegates here.
   */
  public static BookRepository newInstance(
      BookLoader repositoryProvider,
      MaterialRepository dataProvider) {
    return new BookRepository(repositoryProvider, dataProvider);
  }
}
