/*
 * Supplies a new AppRouter on every get() or create() call. Only the factory is a lazily created
 * singleton; the routers are not shared.
 */
package navigation;

import dagger.internal.Factory;

public final class ServiceFactory implements Factory<AppRouter> {
  @Override
  public AppRouter get() {
    return create();
  }

  public static ServiceFactory getInstance() {
    return ServiceFactory.InstanceHolder.INSTANCE;
  }

  public static AppRouter create() {
    return new AppRouter();
  }

  private static final class InstanceHolder {
    private static final ServiceFactory INSTANCE = new ServiceFactory();
  }
}
