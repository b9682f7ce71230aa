/*
 * Factory that builds a new ValbeRiaPresenter on every get() call, taking the AppRouter
 * from the supplied provider each time.
 */
package valberia;

import ia.e_2;

import mb.a_2;

import navigation.AppRouter;

import ru.telralor.mes.collections.recommend.success_dialog.core.ValbeRiaPresenter;

public final class ValbeRiaPresenterProvider implements e_2<ValbeRiaPresenter> {
  private final a_2<AppRouter> dependencyProvider;

  public ValbeRiaPresenterProvider(a_2<AppRouter> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static ValbeRiaPresenterProvider create(a_2<AppRouter> router) {
    return new ValbeRiaPresenterProvider(router);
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
    return newPresenter(dependencyProvider.get());
  }
}
