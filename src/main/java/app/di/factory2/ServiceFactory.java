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
import ia.e_2;
import mb.a_2;

public final class ServiceFactory implements e_2<SearchSuggestions> {

    private final a_2<ResourceStrings> configProvider;
    private final a_2<SuggestionRepository> repositoryProvider;
    private final a_2<SearchHistoryRepository> clientProvider;
    private final a_2<UserSessionData> storageProvider;

    /**
     * The parameter order matches newInstance and the SearchSuggestions constructor: strings,
     * suggestion repository, history repository, session data. All four types differ, so swapping
     * two suppliers fails to compile and the types keep the order right.
     */
    public ServiceFactory(
            a_2<ResourceStrings> configProvider,
            a_2<SuggestionRepository> repositoryProvider,
            a_2<SearchHistoryRepository> clientProvider,
            a_2<UserSessionData> storageProvider
    ) {
        this.configProvider = configProvider;
        this.repositoryProvider = repositoryProvider;
        this.clientProvider = clientProvider;
        this.storageProvider = storageProvider;
    }

    public static ServiceFactory create(
            a_2<ResourceStrings> configProvider,
            a_2<SuggestionRepository> repositoryProvider,
            a_2<SearchHistoryRepository> clientProvider,
            a_2<UserSessionData> storageProvider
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
