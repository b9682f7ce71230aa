/*
 * Builds SubscribedChannelsPresenter instances from five providers, reading each provider only
 * when get() is called, so every call yields a new presenter built from the dependencies supplied
 * at that moment. The constructor and create() only store the providers. provide() is the one
 * place the presenter constructor runs, and it is used both by get() and by callers that already
 * hold concrete dependencies.
 */
package channels.presenter.di;

import app.channels.ChannelActions;

import app.di3.UserSessionData;

import app.error.ErrorMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

import navigation.AppRouter;

import ru.telralor.mes.channels.core.presenter.SubscribedChannelsPresenter;

import schedulers.SchedulerProvider;

public final class SubscribedChannelsPresenterFactory implements Factory<SubscribedChannelsPresenter> {
  private final Provider<ChannelActions> channelsInteractorProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  private final Provider<ErrorMapper> errorMessageFactoryProvider;

  private final Provider<AppRouter> routerProvider;

  private final Provider<UserSessionData> userSessionDataProvider;

  public SubscribedChannelsPresenterFactory(Provider<ChannelActions> channelsInteractorProvider,
      Provider<SchedulerProvider> schedulerProviderProvider, Provider<ErrorMapper> errorMessageFactoryProvider,
      Provider<AppRouter> routerProvider, Provider<UserSessionData> userSessionDataProvider) {
    this.channelsInteractorProvider = channelsInteractorProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.errorMessageFactoryProvider = errorMessageFactoryProvider;
    this.routerProvider = routerProvider;
    this.userSessionDataProvider = userSessionDataProvider;
  }

  public static SubscribedChannelsPresenterFactory create(Provider<ChannelActions> channelsInteractorProvider,
      Provider<SchedulerProvider> schedulerProviderProvider, Provider<ErrorMapper> errorMessageFactoryProvider,
      Provider<AppRouter> routerProvider, Provider<UserSessionData> userSessionDataProvider) {
    return new SubscribedChannelsPresenterFactory(channelsInteractorProvider, schedulerProviderProvider, errorMessageFactoryProvider, routerProvider, userSessionDataProvider);
  }

  public static SubscribedChannelsPresenter provide(ChannelActions channelsInteractor,
      SchedulerProvider schedulerProvider, ErrorMapper errorMessageFactory, AppRouter router,
      UserSessionData userSessionData) {
    return new SubscribedChannelsPresenter(channelsInteractor, schedulerProvider, errorMessageFactory, router, userSessionData);
  }

  @Override
  public SubscribedChannelsPresenter get() {
    // Nothing is cached here, so two get() calls give two separate presenters, each built from
    // whatever the providers return at that moment, in constructor order.
    return provide(channelsInteractorProvider.get(), schedulerProviderProvider.get(), errorMessageFactoryProvider.get(), routerProvider.get(), userSessionDataProvider.get());
  }
}
