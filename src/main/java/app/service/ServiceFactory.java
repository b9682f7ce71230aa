/*
 * Builds a ProfileScreenViewModel from nine dependencies, each held as an a_2 field and resolved
 * only when get() runs, so every call produces a new view model with freshly fetched values.
 * create mirrors the constructor, and newInstance takes values that are already resolved. The nine
 * values pass through the constructor, get() and newInstance in one fixed positional order, and
 * that order is the only link between a field and the parameter it feeds.
 */
package app.service;

import android.content.Context;

import app.injection.context.ResourceStrings;

import auth2.OAuthFlow;

import di.session.NetworkErrorMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

import navigation.AppRouter;

import navigation3.NavigationMenuStore;

import profileinfo.ProfileInfoProvider;

import schedulers.SchedulerProvider;

import updates.AppLaunchIntentProvider;

public final class ServiceFactory implements Factory<ProfileScreenViewModel> {
    /**
     * Go by the type, not the name: this field yields the AppRouter. Likewise cacheProvider gives
     * the ProfileInfoProvider, networkProvider the NetworkErrorMapper, clockProvider the
     * AppLaunchIntentProvider, analyticsProvider the NavigationMenuStore, eventBusProvider the
     * SchedulerProvider and stateProvider the OAuthFlow.
     */
    private final Provider<AppRouter> storageProvider;
    private final Provider<ProfileInfoProvider> cacheProvider;
    private final Provider<NetworkErrorMapper> networkProvider;
    private final Provider<AppLaunchIntentProvider> clockProvider;
    private final Provider<NavigationMenuStore> analyticsProvider;
    private final Provider<SchedulerProvider> eventBusProvider;
    private final Provider<OAuthFlow> stateProvider;
    private final Provider<Context> contextProvider;
    private final Provider<ResourceStrings> preferencesProvider;

    /**
     * Only stores the providers and calls none of them, so nothing is resolved until get().
     */
    public ServiceFactory(Provider<AppRouter> storageProvider, Provider<ProfileInfoProvider> cacheProvider,
                          Provider<NetworkErrorMapper> networkProvider, Provider<AppLaunchIntentProvider> clockProvider,
                          Provider<NavigationMenuStore> analyticsProvider, Provider<SchedulerProvider> eventBusProvider,
                          Provider<OAuthFlow> stateProvider, Provider<Context> contextProvider,
                          Provider<ResourceStrings> preferencesProvider) {
        this.storageProvider = storageProvider;
        this.cacheProvider = cacheProvider;
        this.networkProvider = networkProvider;
        this.clockProvider = clockProvider;
        this.analyticsProvider = analyticsProvider;
        this.eventBusProvider = eventBusProvider;
        this.stateProvider = stateProvider;
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static ServiceFactory create(Provider<AppRouter> storageProvider, Provider<ProfileInfoProvider> cacheProvider,
                                        Provider<NetworkErrorMapper> networkProvider, Provider<AppLaunchIntentProvider> clockProvider,
                                        Provider<NavigationMenuStore> analyticsProvider, Provider<SchedulerProvider> eventBusProvider,
                                        Provider<OAuthFlow> stateProvider, Provider<Context> contextProvider,
                                        Provider<ResourceStrings> preferencesProvider) {
        return new ServiceFactory(storageProvider, cacheProvider, networkProvider, clockProvider, analyticsProvider, eventBusProvider, stateProvider, contextProvider, preferencesProvider);
    }

    /**
     * All nine parameter types differ, so passing arguments in a mismatched order fails to compile
     * instead of silently swapping values.
     */
    public static ProfileScreenViewModel newInstance(AppRouter appRouter, ProfileInfoProvider profileInfoProvider,
                                                     NetworkErrorMapper networkErrorMapper, AppLaunchIntentProvider appLaunchIntentProvider,
                                                     NavigationMenuStore storageAccess, SchedulerProvider schedulerProvider,
                                                     OAuthFlow stateManager, Context context,
                                                     ResourceStrings preferenceReader) {
        return new ProfileScreenViewModel(appRouter, profileInfoProvider, networkErrorMapper, appLaunchIntentProvider,
                storageAccess, schedulerProvider, stateManager, context,
                preferenceReader);
    }

    @Override
    public ProfileScreenViewModel get() {
        // Every provider's get() runs on each call, left to right in argument order.
        return newInstance(storageProvider.get(), cacheProvider.get(), networkProvider.get(),
                clockProvider.get(), analyticsProvider.get(), eventBusProvider.get(),
                stateProvider.get(), contextProvider.get(), preferencesProvider.get());
    }
}
