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
  private final Provider<ChannelActions> dataSource;

  private final Provider<SchedulerProvider> interactor;

  private final Provider<ErrorMapper> router;

  private final Provider<AppRouter> analytics;

  private final Provider<UserSessionData> resources;

  public AllChannelsPresenterFactory(Provider<ChannelActions> dataSource,
      Provider<SchedulerProvider> interactor, Provider<ErrorMapper> router,
      Provider<AppRouter> analytics, Provider<UserSessionData> resources) {
    this.dataSource = dataSource;
    this.interactor = interactor;
    this.router = router;
    this.analytics = analytics;
    this.resources = resources;
  }

  public static AllChannelsPresenterFactory create(Provider<ChannelActions> dataSource,
      Provider<SchedulerProvider> interactor, Provider<ErrorMapper> router,
      Provider<AppRouter> analytics, Provider<UserSessionData> resources) {
    return new AllChannelsPresenterFactory(dataSource, interactor, router, analytics, resources);
  }

  public static AllChannelsPresenter provide(ChannelActions dataSource,
      SchedulerProvider interactor, ErrorMapper router, AppRouter analytics,
      UserSessionData resources) {
    return new AllChannelsPresenter(dataSource, interactor, router, analytics, resources);
  }

  @Override
  public AllChannelsPresenter get() {
    return provide(dataSource.get(), interactor.get(), router.get(), analytics.get(), resources.get());
  }
}
