/*
 * Creates an ApiProvider around a MesApiService. get() resolves the provider and delegates to
 * newInstance, which can also be called directly with a ready service.
 */
package app.di.provider;

import api.MesApiService;

import factory.Factory;

import provider.Provider;

public final class SingleDependencyFactory implements Factory<ApiProvider> {
  private final Provider<MesApiService> provider;

  public SingleDependencyFactory(Provider<MesApiService> provider) {
    this.provider = provider;
  }

  @Override
  public ApiProvider get() {
    return newInstance(provider.get());
  }

  public static SingleDependencyFactory create(Provider<MesApiService> provider) {
    return new SingleDependencyFactory(provider);
  }

  public static ApiProvider newInstance(MesApiService mesApiService) {
    return new ApiProvider(mesApiService);
  }
}
