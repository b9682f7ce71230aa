/*
 * Dagger factory for FirebaseInitializer with no dependencies; one factory object is shared
 * through the holder class, but every get still returns a new initializer.
 */
package di.set;

import dagger.internal.Factory;

public final class SingletonFactory implements Factory<FirebaseInitializer> {
  @Override
  public FirebaseInitializer get() {
    return provideInstance();
  }

  public static SingletonFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static FirebaseInitializer provideInstance() {
    return new FirebaseInitializer();
  }

  // Holds the shared factory, created on first access.
  private static final class InstanceHolder {
    private static final SingletonFactory INSTANCE = new SingletonFactory();
  }
}
