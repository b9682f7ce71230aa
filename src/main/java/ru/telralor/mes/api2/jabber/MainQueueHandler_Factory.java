/*
 * create() always returns one shared factory, created lazily in InstanceHolder, while get() and
 * newInstance() build a new MainQueueHandler on every call.
 */
package ru.telralor.mes.api2.jabber;

import dagger.internal.Factory;

public final class MainQueueHandler_Factory implements Factory<MainQueueHandler> {
  @Override
  public MainQueueHandler get() {
    return newInstance();
  }

  public static MainQueueHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MainQueueHandler newInstance() {
    return new MainQueueHandler();
  }

  private static final class InstanceHolder {
    private static final MainQueueHandler_Factory INSTANCE = new MainQueueHandler_Factory();
  }
}
