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

  private final Provider<BookLoader> downloadsRepositoryProvider;
  private final Provider<MaterialRepository> materialsRepositoryProvider;

  public InteractorFactory(
      Provider<BookLoader> downloadsRepositoryProvider, Provider<MaterialRepository> materialsRepositoryProvider) {
    this.downloadsRepositoryProvider = downloadsRepositoryProvider;
    this.materialsRepositoryProvider = materialsRepositoryProvider;
  }

  @Override public BookRepository get() {
    return newInstance(downloadsRepositoryProvider.get(), materialsRepositoryProvider.get());
  }

  public static InteractorFactory create(
      Provider<BookLoader> downloadsRepositoryProvider,
      Provider<MaterialRepository> materialsRepositoryProvider) {
    return new InteractorFactory(downloadsRepositoryProvider, materialsRepositoryProvider);
  }

  /**
   * newInstance can be called directly with ready objects when no providers are at hand; get()
   * delegates here.
   */
  public static BookRepository newInstance(
      BookLoader downloadsRepository,
      MaterialRepository materialsRepository) {
    return new BookRepository(downloadsRepository, materialsRepository);
  }
}
