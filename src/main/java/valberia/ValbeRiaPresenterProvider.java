/*
 * Factory that builds a new ValbeRiaPresenter on every get() call, taking the AppRouter
 * from the supplied provider each time.
 */
package valberia;

import dagger.internal.Factory;

import javax.inject.Provider;

import navigation.AppRouter;

import ru.telralor.mes.collections.recommend.success_dialog.core.ValbeRiaPresenter;

public final class ValbeRiaPresenterProvider implements Factory<ValbeRiaPresenter> {
  private final Provider<AppRouter> mesRouterProvider;

  public ValbeRiaPresenterProvider(Provider<AppRouter> mesRouterProvider) {
    this.mesRouterProvider = mesRouterProvider;
  }

  public static ValbeRiaPresenterProvider create(Provider<AppRouter> mesRouterProvider) {
    return new ValbeRiaPresenterProvider(mesRouterProvider);
  }

  /**
   * Static path for callers that already hold a router; get() delegates here.
   */
  public static ValbeRiaPresenter newPresenter(AppRouter router) {
    return new ValbeRiaPresenter(router);
  }

  @Override
  public ValbeRiaPresenter get() {
    // The provider is asked again on each call, so neither router nor presenter is cached here.
    return newPresenter(mesRouterProvider.get());
  }
}
