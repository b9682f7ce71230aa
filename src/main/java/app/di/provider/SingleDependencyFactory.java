/*
 * Creates a NotificationRepository around a MesApiService. get() resolves the provider and delegates to
 * newInstance, which can also be called directly with a ready service.
 */
package app.di.provider;

import api.MesApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SingleDependencyFactory implements Factory<NotificationRepository> {
  private final Provider<MesApiService> provider;

  public SingleDependencyFactory(Provider<MesApiService> provider) {
    this.provider = provider;
  }

  @Override
  public NotificationRepository get() {
    return newInstance(provider.get());
  }

  public static SingleDependencyFactory create(Provider<MesApiService> provider) {
    return new SingleDependencyFactory(provider);
  }

  public static NotificationRepository newInstance(MesApiService mesApiService) {
    return new NotificationRepository(mesApiService);
  }
}
