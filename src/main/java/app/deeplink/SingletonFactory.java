/*
 * Hands out one shared factory through a lazily loaded holder class, while get() and newInstance()
 * build a fresh PromptState every call.
 */
package app.deeplink;

import dagger.internal.Factory;

@SuppressWarnings("all")
public final class SingletonFactory implements Factory<PromptState> {
  public static SingletonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PromptState newInstance() {
    return new PromptState();
  }

  @Override
  public PromptState get() {
    return newInstance();
  }

  private static final class InstanceHolder {
    private static final SingletonFactory INSTANCE = new SingletonFactory();
  }
}
