/*
 * Supplies NetworkEventListener objects from one shared factory. instance returns a lazily created
 * singleton, and every get builds a new listener through newInstance.
 */
package app.di.factory;

public final class EmptyStateFactory implements dagger.internal.Factory<NetworkEventListener> {
  private static final class InstanceHolder {
    private static final EmptyStateFactory INSTANCE = new EmptyStateFactory();
  }

  @Override
  public NetworkEventListener get() {
    return newInstance();
  }

  public static EmptyStateFactory instance() {
    return InstanceHolder.INSTANCE;
  }

  public static NetworkEventListener newInstance() {
    return new NetworkEventListener();
  }
}
