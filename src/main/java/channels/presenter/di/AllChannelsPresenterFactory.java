/*
 * Builds AllChannelsPresenter instances from five providers, reading each provider only when get()
 * is called, so every call yields a new presenter built from the dependencies supplied at that
 * moment. The constructor and create() only store the providers. provide() is the one place the
 * presenter constructor runs, and it is used both by get() and by callers that already hold
 * concrete dependencies.
 */
package channels.presenter.di;

import app.channels.ChannelActions;

import app.di3.UserSessionData;

import app.error.ErrorMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

import navigation.AppRouter;

import ru.telralor.mes.channels.core.presenter.AllChannelsPresenter;

import schedulers.SchedulerProvider;

public final class AllChannelsPresenterFactory implements Factory<AllChannelsPresenter> {
  /**
   * Values reach the presenter by position, not by field name: ChannelActions, SchedulerProvider,
   * ErrorMapper, AppRouter, UserSessionData, the same order get() passes them in.
   */
  private final Provider<ChannelActions> channelsInteractorProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  private final Provider<ErrorMapper> errorMessageFactoryProvider;

  private final Provider<AppRouter> routerProvider;

  private final Provider<UserSessionData> userSessionDataProvider;

  public AllChannelsPresenterFactory(Provider<ChannelActions> channelsInteractorProvider,
      Provider<SchedulerProvider> schedulerProviderProvider, Provider<ErrorMapper> errorMessageFactoryProvider,
      Provider<AppRouter> routerProvider, Provider<UserSessionData> userSessionDataProvider) {
    this.channelsInteractorProvider = channelsInteractorProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.errorMessageFactoryProvider = errorMessageFactoryProvider;
    this.routerProvider = routerProvider;
    this.userSessionDataProvider = userSessionDataProvider;
  }

  public static AllChannelsPresenterFactory create(Provider<ChannelActions> channelsInteractorProvider,
      Provider<SchedulerProvider> schedulerProviderProvider, Provider<ErrorMapper> errorMessageFactoryProvider,
      Provider<AppRouter> routerProvider, Provider<UserSessionData> userSessionDataProvider) {
    return new AllChannelsPresenterFactory(channelsInteractorProvider, schedulerProviderProvider, errorMessageFactoryProvider, routerProvider, userSessionDataProvider);
  }

  public static AllChannelsPresenter provide(ChannelActions channelsInteractor,
      SchedulerProvider schedulerProvider, ErrorMapper errorMessageFactory, AppRouter router,
      UserSessionData userSessionData) {
    return new AllChannelsPresenter(channelsInteractor, schedulerProvider, errorMessageFactory, router, userSessionData);
  }

  @Override
  public AllChannelsPresenter get() {
    return provide(channelsInteractorProvider.get(), schedulerProviderProvider.get(), errorMessageFactoryProvider.get(), routerProvider.get(), userSessionDataProvider.get());
  }
}
