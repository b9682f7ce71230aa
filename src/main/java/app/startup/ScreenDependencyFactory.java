/*
 * Builds a StartupCoordinator from thirteen stored dependency holders. The constructor or the
 * static create keeps the holders, and each get() asks every holder for its value and passes the
 * results to provide. provide constructs a fresh StartupCoordinator on every call, so no instance
 * is cached here, and it can also be called directly with ready objects. The arguments are
 * positional, so the order of the fields, the parameters and the calls must match
 * StartupCoordinator's constructor.
 */
package app.startup;

import app.pelvavik.PelvaVikDownloader;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import melsano.LrsStatisticsSender;

import updates.GarteTixUseCase;

import javax.inject.Provider;

import material.repository.MaterialRepository;

import app.content3.ProfileManager;

import app.data.repository.LoadedBookComponentRepository;

import app.deeplink.DeepLinkHandler;

import app.textbook.TextbookCache;

import app.onboarding2.OnBoardingRepository;

import app.di3.UserSessionData;

import ru.telralor.mes.utils.ComponentDownloader;

public final class ScreenDependencyFactory implements Factory<StartupCoordinator> {
    /**
     * Field names follow StartupCoordinator's constructor parameters, not the held types:
     * baseUpdateReceiverProvider holds GarteTixUseCase, migrationInteractorProvider holds
     * DataMigrationManager, and so on, so match fields by type and not by name.
     */
    private final Provider<GarteTixUseCase> baseUpdateReceiverProvider;
    private final Provider<ProfileManager> profileManagerProvider;
    private final Provider<TextbookCache> bookProviderProvider;
    private final Provider<SharedPreferences> preferencesProvider;
    private final Provider<LrsStatisticsSender> lrsStatisticsProviderProvider;
    private final Provider<OnBoardingRepository> remoteConfigManagerProvider;
    private final Provider<PelvaVikDownloader> downloadsInteractorProvider;
    private final Provider<MaterialRepository> materialsRepositoryProvider;
    private final Provider<ComponentDownloader> downloaderFacadeProvider;
    private final Provider<DeepLinkHandler> deepLinkProcessorProvider;
    private final Provider<UserSessionData> userSessionDataProvider;
    private final Provider<LoadedBookComponentRepository> loadedBookComponentRepositoryProvider;
    private final Provider<DataMigrationManager> migrationInteractorProvider;

    public ScreenDependencyFactory(Provider<GarteTixUseCase> baseUpdateReceiverProvider,
                                   Provider<ProfileManager> profileManagerProvider,
                                   Provider<TextbookCache> bookProviderProvider,
                                   Provider<SharedPreferences> preferencesProvider,
                                   Provider<LrsStatisticsSender> lrsStatisticsProviderProvider,
                                   Provider<OnBoardingRepository> remoteConfigManagerProvider,
                                   Provider<PelvaVikDownloader> downloadsInteractorProvider,
                                   Provider<MaterialRepository> materialsRepositoryProvider,
                                   Provider<ComponentDownloader> downloaderFacadeProvider,
                                   Provider<DeepLinkHandler> deepLinkProcessorProvider,
                                   Provider<UserSessionData> userSessionDataProvider,
                                   Provider<LoadedBookComponentRepository> loadedBookComponentRepositoryProvider,
                                   Provider<DataMigrationManager> migrationInteractorProvider) {
        this.baseUpdateReceiverProvider = baseUpdateReceiverProvider;
        this.profileManagerProvider = profileManagerProvider;
        this.bookProviderProvider = bookProviderProvider;
        this.preferencesProvider = preferencesProvider;
        this.lrsStatisticsProviderProvider = lrsStatisticsProviderProvider;
        this.remoteConfigManagerProvider = remoteConfigManagerProvider;
        this.downloadsInteractorProvider = downloadsInteractorProvider;
        this.materialsRepositoryProvider = materialsRepositoryProvider;
        this.downloaderFacadeProvider = downloaderFacadeProvider;
        this.deepLinkProcessorProvider = deepLinkProcessorProvider;
        this.userSessionDataProvider = userSessionDataProvider;
        this.loadedBookComponentRepositoryProvider = loadedBookComponentRepositoryProvider;
        this.migrationInteractorProvider = migrationInteractorProvider;
    }

    /**
     * Gives the same result as the constructor and adds no checks or caching.
     */
    public static ScreenDependencyFactory create(Provider<GarteTixUseCase> baseUpdateReceiverProvider, Provider<ProfileManager> profileManagerProvider, Provider<TextbookCache> bookProviderProvider, Provider<SharedPreferences> preferencesProvider, Provider<LrsStatisticsSender> lrsStatisticsProviderProvider, Provider<OnBoardingRepository> remoteConfigManagerProvider, Provider<PelvaVikDownloader> downloadsInteractorProvider, Provider<MaterialRepository> materialsRepositoryProvider, Provider<ComponentDownloader> downloaderFacadeProvider, Provider<DeepLinkHandler> deepLinkProcessorProvider, Provider<UserSessionData> userSessionDataProvider, Provider<LoadedBookComponentRepository> loadedBookComponentRepositoryProvider, Provider<DataMigrationManager> migrationInteractorProvider) {
        return new ScreenDependencyFactory(baseUpdateReceiverProvider, profileManagerProvider, bookProviderProvider, preferencesProvider, lrsStatisticsProviderProvider, remoteConfigManagerProvider, downloadsInteractorProvider, materialsRepositoryProvider, downloaderFacadeProvider, deepLinkProcessorProvider, userSessionDataProvider, loadedBookComponentRepositoryProvider, migrationInteractorProvider);
    }

    /**
     * Passes every argument straight through in unchanged order and builds a new
     * StartupCoordinator each time.
     */
    public static StartupCoordinator provide(GarteTixUseCase baseUpdateReceiver, ProfileManager profileManager, TextbookCache bookProvider, SharedPreferences preferences, LrsStatisticsSender lrsStatisticsProvider, OnBoardingRepository remoteConfigManager, PelvaVikDownloader downloadsInteractor, MaterialRepository materialsRepository, ComponentDownloader downloaderFacade, DeepLinkHandler deepLinkProcessor, UserSessionData userSessionData, LoadedBookComponentRepository loadedBookComponentRepository, DataMigrationManager migrationInteractor) {
        return new StartupCoordinator(baseUpdateReceiver, profileManager, bookProvider, preferences, lrsStatisticsProvider, remoteConfigManager, downloadsInteractor, materialsRepository, downloaderFacade, deepLinkProcessor, userSessionData, loadedBookComponentRepository, migrationInteractor);
    }

    @Override
    public StartupCoordinator get() {
        // Java evaluates arguments left to right, so the holders are queried in field order.
        // Because provide's thirteen parameter types all differ, swapping two arguments here fails
        // to compile instead of passing the wrong object.
        return provide(baseUpdateReceiverProvider.get(), profileManagerProvider.get(), bookProviderProvider.get(), preferencesProvider.get(), lrsStatisticsProviderProvider.get(), remoteConfigManagerProvider.get(), downloadsInteractorProvider.get(), materialsRepositoryProvider.get(), downloaderFacadeProvider.get(), deepLinkProcessorProvider.get(), userSessionDataProvider.get(), loadedBookComponentRepositoryProvider.get(), migrationInteractorProvider.get());
    }
}
