/*
 * Provides a single shared factory, created lazily by the holder class the first time getInstance
 * is called. Its get returns a new AppUtils on every call rather than one shared AppUtils.
 */
package ru.telralor.mes.utils;

public final class SingletonProvider implements dagger.internal.Factory<AppUtils> {
  private static final class SingletonHolder {
    static final SingletonProvider INSTANCE = new SingletonProvider();
  }

  public static SingletonProvider getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static AppUtils create() {
    return new AppUtils();
  }

  @Override
  public AppUtils get() {
    return create();
  }
}
