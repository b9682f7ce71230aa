/*
 * Creates a NotificationRepository around a MesApiService. get() resolves the provider and delegates to
 * newInstance, which can also be called directly with a ready service.
 */
package app.di.provider;

import api.MesApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SingleDependencyFactory implements Factory<NotificationRepository> {
  private final Provider<MesApiService> apiProvider;

  public SingleDependencyFactory(Provider<MesApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public NotificationRepository get() {
    return newInstance(apiProvider.get());
  }

  public static SingleDependencyFactory create(Provider<MesApiService> apiProvider) {
    return new SingleDependencyFactory(apiProvider);
  }

  public static NotificationRepository newInstance(MesApiService mesApiService) {
    return new NotificationRepository(mesApiService);
  }
}
