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

    private final Provider<ResourceStrings> configProvider;
    private final Provider<SuggestionRepository> repositoryProvider;
    private final Provider<SearchHistoryRepository> clientProvider;
    private final Provider<UserSessionData> storageProvider;

    /**
     * The parameter order matches newInstance and the SearchSuggestions constructor: strings,
     * suggestion repository, history repository, session data. All four types differ, so swapping
     * two suppliers fails to compile and the types keep the order right.
     */
    public ServiceFactory(
            Provider<ResourceStrings> configProvider,
            Provider<SuggestionRepository> repositoryProvider,
            Provider<SearchHistoryRepository> clientProvider,
            Provider<UserSessionData> storageProvider
    ) {
        this.configProvider = configProvider;
        this.repositoryProvider = repositoryProvider;
        this.clientProvider = clientProvider;
        this.storageProvider = storageProvider;
    }

    public static ServiceFactory create(
            Provider<ResourceStrings> configProvider,
            Provider<SuggestionRepository> repositoryProvider,
            Provider<SearchHistoryRepository> clientProvider,
            Provider<UserSessionData> storageProvider
    ) {
        return new ServiceFactory(configProvider, repositoryProvider, clientProvider, storageProvider);
    }

    public static SearchSuggestions newInstance(
            ResourceStrings config,
            SuggestionRepository repository,
            SearchHistoryRepository client,
            UserSessionData storage
    ) {
        return new SearchSuggestions(config, repository, client, storage);
    }

    @Override
    public SearchSuggestions get() {
        return newInstance(configProvider.get(), repositoryProvider.get(), clientProvider.get(), storageProvider.get());
    }
}
