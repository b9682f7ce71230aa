/*
 * Builds a SuggestionRepository around the SearchSuggestionApi that a Provider supplies, and
 * fetches the API from that provider on each get().
 */
package app.searchhistory.di;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.search.api.SearchSuggestionApi;

public final class UseCaseFactory implements Factory<SuggestionRepository> {
  private final Provider<SearchSuggestionApi> apiProvider;

  public UseCaseFactory(Provider<SearchSuggestionApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static UseCaseFactory create(Provider<SearchSuggestionApi> apiProvider) {
    return new UseCaseFactory(apiProvider);
  }

  public static SuggestionRepository provideUseCase(SearchSuggestionApi api) {
    return new SuggestionRepository(api);
  }

  @Override
  public SuggestionRepository get() {
    // Nothing is cached here: every get() reads the provider again and returns a new
    // SuggestionRepository.
    return provideUseCase(apiProvider.get());
  }
}
