/*
 * Dagger factory that builds a new SecurityProviderHelper around the ProviderInstaller taken from
 * its provider each time get is called; no helper is cached.
 */
package di.provider;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.factory.ProviderInstaller;

public final class ServiceFactory implements Factory<SecurityProviderHelper> {
  private final Provider<ProviderInstaller> securityProviderInstallerProvider;

  public ServiceFactory(Provider<ProviderInstaller> securityProviderInstallerProvider) {
    this.securityProviderInstallerProvider = securityProviderInstallerProvider;
  }

  public static ServiceFactory create(
      Provider<ProviderInstaller> securityProviderInstallerProvider) {
    return new ServiceFactory(securityProviderInstallerProvider);
  }

  public static SecurityProviderHelper provideInstance(ProviderInstaller securityProviderInstaller) {
    return new SecurityProviderHelper(securityProviderInstaller);
  }

  @Override
  public SecurityProviderHelper get() {
    return provideInstance(securityProviderInstallerProvider.get());
  }
}
