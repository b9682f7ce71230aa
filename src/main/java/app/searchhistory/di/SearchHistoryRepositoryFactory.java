/*
 * Builds a SearchHistoryRepository around the SearchHistoryDatabase that a Provider supplies, and
 * asks the provider for the database again on each get().
 */
package app.searchhistory.di;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.telralor.mes.library.search_history.database.SearchHistoryDatabase;

public final class SearchHistoryRepositoryFactory implements Factory<SearchHistoryRepository> {
  private final Provider<SearchHistoryDatabase> databaseProvider;

  public SearchHistoryRepositoryFactory(Provider<SearchHistoryDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  public static SearchHistoryRepositoryFactory create(
      Provider<SearchHistoryDatabase> databaseProvider) {
    return new SearchHistoryRepositoryFactory(databaseProvider);
  }

  /**
   * Creates a new repository on every call, and get() goes through it, so repeated get() calls
   * return different repository instances.
   */
  public static SearchHistoryRepository provideSearchHistoryRepository(
      SearchHistoryDatabase searchHistoryDatabase) {
    return new SearchHistoryRepository(searchHistoryDatabase);
  }

  @Override
  public SearchHistoryRepository get() {
    return provideSearchHistoryRepository(databaseProvider.get());
  }
}
