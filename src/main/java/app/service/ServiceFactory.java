/*
 * Builds a ProfileScreenViewModel from nine dependencies, each held as a Provider field and resolved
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
     * Field names follow ProfileScreenViewModel's constructor parameters, not the types:
     * interactorProvider gives the ProfileInfoProvider, errorMessagesFactoryProvider the
     * NetworkErrorMapper, launchInteractorProvider the AppLaunchIntentProvider,
     * menuControllerProvider the NavigationMenuStore and mosRuAuthInteractorProvider the OAuthFlow.
     */
    private final Provider<AppRouter> routerProvider;
    private final Provider<ProfileInfoProvider> interactorProvider;
    private final Provider<NetworkErrorMapper> errorMessagesFactoryProvider;
    private final Provider<AppLaunchIntentProvider> launchInteractorProvider;
    private final Provider<NavigationMenuStore> menuControllerProvider;
    private final Provider<SchedulerProvider> schedulerProviderProvider;
    private final Provider<OAuthFlow> mosRuAuthInteractorProvider;
    private final Provider<Context> contextProvider;
    private final Provider<ResourceStrings> resourceStringsProvider;

    /**
     * Only stores the providers and calls none of them, so nothing is resolved until get().
     */
    public ServiceFactory(Provider<AppRouter> routerProvider, Provider<ProfileInfoProvider> interactorProvider,
                          Provider<NetworkErrorMapper> errorMessagesFactoryProvider, Provider<AppLaunchIntentProvider> launchInteractorProvider,
                          Provider<NavigationMenuStore> menuControllerProvider, Provider<SchedulerProvider> schedulerProviderProvider,
                          Provider<OAuthFlow> mosRuAuthInteractorProvider, Provider<Context> contextProvider,
                          Provider<ResourceStrings> resourceStringsProvider) {
        this.routerProvider = routerProvider;
        this.interactorProvider = interactorProvider;
        this.errorMessagesFactoryProvider = errorMessagesFactoryProvider;
        this.launchInteractorProvider = launchInteractorProvider;
        this.menuControllerProvider = menuControllerProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
        this.mosRuAuthInteractorProvider = mosRuAuthInteractorProvider;
        this.contextProvider = contextProvider;
        this.resourceStringsProvider = resourceStringsProvider;
    }

    public static ServiceFactory create(Provider<AppRouter> routerProvider, Provider<ProfileInfoProvider> interactorProvider,
                                        Provider<NetworkErrorMapper> errorMessagesFactoryProvider, Provider<AppLaunchIntentProvider> launchInteractorProvider,
                                        Provider<NavigationMenuStore> menuControllerProvider, Provider<SchedulerProvider> schedulerProviderProvider,
                                        Provider<OAuthFlow> mosRuAuthInteractorProvider, Provider<Context> contextProvider,
                                        Provider<ResourceStrings> resourceStringsProvider) {
        return new ServiceFactory(routerProvider, interactorProvider, errorMessagesFactoryProvider, launchInteractorProvider, menuControllerProvider, schedulerProviderProvider, mosRuAuthInteractorProvider, contextProvider, resourceStringsProvider);
    }

    /**
     * All nine parameter types differ, so passing arguments in a mismatched order fails to compile
     * instead of silently swapping values.
     */
    public static ProfileScreenViewModel newInstance(AppRouter appRouter, ProfileInfoProvider profileInfoProvider,
                                                     NetworkErrorMapper networkErrorMapper, AppLaunchIntentProvider appLaunchIntentProvider,
                                                     NavigationMenuStore menuController, SchedulerProvider schedulerProvider,
                                                     OAuthFlow mosRuAuthInteractor, Context context,
                                                     ResourceStrings resourceStrings) {
        return new ProfileScreenViewModel(appRouter, profileInfoProvider, networkErrorMapper, appLaunchIntentProvider,
                menuController, schedulerProvider, mosRuAuthInteractor, context,
                resourceStrings);
    }

    @Override
    public ProfileScreenViewModel get() {
        // Every provider's get() runs on each call, left to right in argument order.
        return newInstance(routerProvider.get(), interactorProvider.get(), errorMessagesFactoryProvider.get(),
                launchInteractorProvider.get(), menuControllerProvider.get(), schedulerProviderProvider.get(),
                mosRuAuthInteractorProvider.get(), contextProvider.get(), resourceStringsProvider.get());
    }
}
