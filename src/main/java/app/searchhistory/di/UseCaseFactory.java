/*
 * Builds a SuggestionRepository around the SearchSuggestionApi that a Provider supplies, and
 * fetches the API from that provider on each get().
 */
package app.searchhistory.di;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.search.api.SearchSuggestionApi;

public final class UseCaseFactory implements Factory<SuggestionRepository> {
  private final Provider<SearchSuggestionApi> configProvider;

  public UseCaseFactory(Provider<SearchSuggestionApi> configProvider) {
    this.configProvider = configProvider;
  }

  public static UseCaseFactory create(Provider<SearchSuggestionApi> configProvider) {
    return new UseCaseFactory(configProvider);
  }

  public static SuggestionRepository provideUseCase(SearchSuggestionApi networkMethods) {
    return new SuggestionRepository(networkMethods);
  }

  @Override
  public SuggestionRepository get() {
    // Nothing is cached here: every get() reads the provider again and returns a new
    // SuggestionRepository.
    return provideUseCase(configProvider.get());
  }
}
