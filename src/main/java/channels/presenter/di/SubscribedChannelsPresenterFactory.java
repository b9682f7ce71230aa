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
  private final Provider<ChannelActions> dataSource;

  private final Provider<SchedulerProvider> interactor;

  private final Provider<ErrorMapper> router;

  private final Provider<AppRouter> analytics;

  private final Provider<UserSessionData> resources;

  public SubscribedChannelsPresenterFactory(Provider<ChannelActions> dataSource,
      Provider<SchedulerProvider> interactor, Provider<ErrorMapper> router,
      Provider<AppRouter> analytics, Provider<UserSessionData> resources) {
    this.dataSource = dataSource;
    this.interactor = interactor;
    this.router = router;
    this.analytics = analytics;
    this.resources = resources;
  }

  public static SubscribedChannelsPresenterFactory create(Provider<ChannelActions> dataSource,
      Provider<SchedulerProvider> interactor, Provider<ErrorMapper> router,
      Provider<AppRouter> analytics, Provider<UserSessionData> resources) {
    return new SubscribedChannelsPresenterFactory(dataSource, interactor, router, analytics, resources);
  }

  public static SubscribedChannelsPresenter provide(ChannelActions dataSource,
      SchedulerProvider interactor, ErrorMapper router, AppRouter analytics,
      UserSessionData resources) {
    return new SubscribedChannelsPresenter(dataSource, interactor, router, analytics, resources);
  }

  @Override
  public SubscribedChannelsPresenter get() {
    // Nothing is cached here, so two get() calls give two separate presenters, each built from
    // whatever the providers return at that moment, in constructor order.
    return provide(dataSource.get(), interactor.get(), router.get(), analytics.get(), resources.get());
  }
}
