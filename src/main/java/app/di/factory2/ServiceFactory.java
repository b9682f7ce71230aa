/*
 * Creates SearchSuggestions from four suppliers held in final fields; get asks each supplier in
 * turn and builds a new SearchSuggestions on every call, so nothing is cached here. create and the
 * constructor take the same four suppliers, while newInstance takes already resolved values for
 * direct construction.
 */
package app.di.factory2;

import app.di3.UserSessionData;
import app.injection.context.ResourceStrings;
import app.searchhistory.di.SearchHistoryRepository;
import app.searchhistory.di.SuggestionRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServiceFactory implements Factory<SearchSuggestions> {

    private final Provider<ResourceStrings> resourceStringsProvider;
    private final Provider<SuggestionRepository> suggestionRepositoryProvider;
    private final Provider<SearchHistoryRepository> searchHistoryRepositoryProvider;
    private final Provider<UserSessionData> userSessionDataProvider;

    /**
     * The parameter order matches newInstance and the SearchSuggestions constructor: strings,
     * suggestion repository, history repository, session data. All four types differ, so swapping
     * two suppliers fails to compile and the types keep the order right.
     */
    public ServiceFactory(
            Provider<ResourceStrings> resourceStringsProvider,
            Provider<SuggestionRepository> suggestionRepositoryProvider,
            Provider<SearchHistoryRepository> searchHistoryRepositoryProvider,
            Provider<UserSessionData> userSessionDataProvider
    ) {
        this.resourceStringsProvider = resourceStringsProvider;
        this.suggestionRepositoryProvider = suggestionRepositoryProvider;
        this.searchHistoryRepositoryProvider = searchHistoryRepositoryProvider;
        this.userSessionDataProvider = userSessionDataProvider;
    }

    public static ServiceFactory create(
            Provider<ResourceStrings> resourceStringsProvider,
            Provider<SuggestionRepository> suggestionRepositoryProvider,
            Provider<SearchHistoryRepository> searchHistoryRepositoryProvider,
            Provider<UserSessionData> userSessionDataProvider
    ) {
        return new ServiceFactory(resourceStringsProvider, suggestionRepositoryProvider, searchHistoryRepositoryProvider, userSessionDataProvider);
    }

    public static SearchSuggestions newInstance(
            ResourceStrings resourceStrings,
            SuggestionRepository suggestionRepository,
            SearchHistoryRepository searchHistoryRepository,
            UserSessionData userSessionData
    ) {
        return new SearchSuggestions(resourceStrings, suggestionRepository, searchHistoryRepository, userSessionData);
    }

    @Override
    public SearchSuggestions get() {
        return newInstance(resourceStringsProvider.get(), suggestionRepositoryProvider.get(), searchHistoryRepositoryProvider.get(), userSessionDataProvider.get());
    }
}
