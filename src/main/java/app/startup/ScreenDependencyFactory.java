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
     * Field names are unrelated to the held types: cacheProvider holds GarteTixUseCase,
     * routerProvider holds DataMigrationManager, and so on, so match fields by type and not by
     * name.
     */
    private final Provider<GarteTixUseCase> cacheProvider;
    private final Provider<ProfileManager> pagerProvider;
    private final Provider<TextbookCache> userProvider;
    private final Provider<SharedPreferences> preferencesProvider;
    private final Provider<LrsStatisticsSender> storageProvider;
    private final Provider<OnBoardingRepository> networkProvider;
    private final Provider<PelvaVikDownloader> sessionProvider;
    private final Provider<MaterialRepository> syncProvider;
    private final Provider<ComponentDownloader> utilsProvider;
    private final Provider<DeepLinkHandler> eventBusProvider;
    private final Provider<UserSessionData> analyticsProvider;
    private final Provider<LoadedBookComponentRepository> dialogProvider;
    private final Provider<DataMigrationManager> routerProvider;

    public ScreenDependencyFactory(Provider<GarteTixUseCase> cacheProvider,
                                   Provider<ProfileManager> pagerProvider,
                                   Provider<TextbookCache> userProvider,
                                   Provider<SharedPreferences> preferencesProvider,
                                   Provider<LrsStatisticsSender> storageProvider,
                                   Provider<OnBoardingRepository> networkProvider,
                                   Provider<PelvaVikDownloader> sessionProvider,
                                   Provider<MaterialRepository> syncProvider,
                                   Provider<ComponentDownloader> utilsProvider,
                                   Provider<DeepLinkHandler> eventBusProvider,
                                   Provider<UserSessionData> analyticsProvider,
                                   Provider<LoadedBookComponentRepository> dialogProvider,
                                   Provider<DataMigrationManager> routerProvider) {
        this.cacheProvider = cacheProvider;
        this.pagerProvider = pagerProvider;
        this.userProvider = userProvider;
        this.preferencesProvider = preferencesProvider;
        this.storageProvider = storageProvider;
        this.networkProvider = networkProvider;
        this.sessionProvider = sessionProvider;
        this.syncProvider = syncProvider;
        this.utilsProvider = utilsProvider;
        this.eventBusProvider = eventBusProvider;
        this.analyticsProvider = analyticsProvider;
        this.dialogProvider = dialogProvider;
        this.routerProvider = routerProvider;
    }

    /**
     * Gives the same result as the constructor and adds no checks or caching.
     */
    public static ScreenDependencyFactory create(Provider<GarteTixUseCase> cacheProvider, Provider<ProfileManager> pagerProvider, Provider<TextbookCache> userProvider, Provider<SharedPreferences> preferencesProvider, Provider<LrsStatisticsSender> storageProvider, Provider<OnBoardingRepository> networkProvider, Provider<PelvaVikDownloader> sessionProvider, Provider<MaterialRepository> syncProvider, Provider<ComponentDownloader> utilsProvider, Provider<DeepLinkHandler> eventBusProvider, Provider<UserSessionData> analyticsProvider, Provider<LoadedBookComponentRepository> dialogProvider, Provider<DataMigrationManager> routerProvider) {
        return new ScreenDependencyFactory(cacheProvider, pagerProvider, userProvider, preferencesProvider, storageProvider, networkProvider, sessionProvider, syncProvider, utilsProvider, eventBusProvider, analyticsProvider, dialogProvider, routerProvider);
    }

    /**
     * Passes every argument straight through in unchanged order and builds a new
     * StartupCoordinator each time.
     */
    public static StartupCoordinator provide(GarteTixUseCase cacheProvider, ProfileManager pagerProvider, TextbookCache userProvider, SharedPreferences preferencesProvider, LrsStatisticsSender storageProvider, OnBoardingRepository networkProvider, PelvaVikDownloader sessionProvider, MaterialRepository syncProvider, ComponentDownloader utilsProvider, DeepLinkHandler eventBusProvider, UserSessionData analyticsProvider, LoadedBookComponentRepository dialogProvider, DataMigrationManager routerProvider) {
        return new StartupCoordinator(cacheProvider, pagerProvider, userProvider, preferencesProvider, storageProvider, networkProvider, sessionProvider, syncProvider, utilsProvider, eventBusProvider, analyticsProvider, dialogProvider, routerProvider);
    }

    @Override
    public StartupCoordinator get() {
        // Java evaluates arguments left to right, so the holders are queried in field order.
        // Because provide's thirteen parameter types all differ, swapping two arguments here fails
        // to compile instead of passing the wrong object.
        return provide(cacheProvider.get(), pagerProvider.get(), userProvider.get(), preferencesProvider.get(), storageProvider.get(), networkProvider.get(), sessionProvider.get(), syncProvider.get(), utilsProvider.get(), eventBusProvider.get(), analyticsProvider.get(), dialogProvider.get(), routerProvider.get());
    }
}
