/*
 * Dagger factory that builds a new SecurityProviderHelper around the ProviderInstaller taken from
 * its provider each time get is called; no helper is cached.
 */
package di.provider;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.factory.ProviderInstaller;

public final class ServiceFactory implements Factory<SecurityProviderHelper> {
  private final Provider<ProviderInstaller> serviceProvider;

  public ServiceFactory(Provider<ProviderInstaller> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static ServiceFactory create(
      Provider<ProviderInstaller> serviceProvider) {
    return new ServiceFactory(serviceProvider);
  }

  public static SecurityProviderHelper provideInstance(ProviderInstaller service) {
    return new SecurityProviderHelper(service);
  }

  @Override
  public SecurityProviderHelper get() {
    return provideInstance(serviceProvider.get());
  }
}
