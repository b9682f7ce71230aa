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

import ia.e_2;

import mb.a_2;

import navigation.AppRouter;

import navigation3.NavigationMenuStore;

import profileinfo.ProfileInfoProvider;

import schedulers.SchedulerProvider;

import updates.AppLaunchIntentProvider;

public final class ServiceFactory implements e_2<ProfileScreenViewModel> {
    /**
     * Go by the type, not the name: this field yields the AppRouter. Likewise cacheProvider gives
     * the ProfileInfoProvider, networkProvider the NetworkErrorMapper, clockProvider the
     * AppLaunchIntentProvider, analyticsProvider the NavigationMenuStore, eventBusProvider the
     * SchedulerProvider and stateProvider the OAuthFlow.
     */
    private final a_2<AppRouter> storageProvider;
    private final a_2<ProfileInfoProvider> cacheProvider;
    private final a_2<NetworkErrorMapper> networkProvider;
    private final a_2<AppLaunchIntentProvider> clockProvider;
    private final a_2<NavigationMenuStore> analyticsProvider;
    private final a_2<SchedulerProvider> eventBusProvider;
    private final a_2<OAuthFlow> stateProvider;
    private final a_2<Context> contextProvider;
    private final a_2<ResourceStrings> preferencesProvider;

    /**
     * Only stores the providers and calls none of them, so nothing is resolved until get().
     */
    public ServiceFactory(a_2<AppRouter> storageProvider, a_2<ProfileInfoProvider> cacheProvider,
                          a_2<NetworkErrorMapper> networkProvider, a_2<AppLaunchIntentProvider> clockProvider,
                          a_2<NavigationMenuStore> analyticsProvider, a_2<SchedulerProvider> eventBusProvider,
                          a_2<OAuthFlow> stateProvider, a_2<Context> contextProvider,
                          a_2<ResourceStrings> preferencesProvider) {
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

    public static ServiceFactory create(a_2<AppRouter> storageProvider, a_2<ProfileInfoProvider> cacheProvider,
                                        a_2<NetworkErrorMapper> networkProvider, a_2<AppLaunchIntentProvider> clockProvider,
                                        a_2<NavigationMenuStore> analyticsProvider, a_2<SchedulerProvider> eventBusProvider,
                                        a_2<OAuthFlow> stateProvider, a_2<Context> contextProvider,
                                        a_2<ResourceStrings> preferencesProvider) {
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
