/*
 * create() returns a single shared factory from InstanceHolder, created when that holder class
 * first initializes; get() and newInstance() create a new OkHttpWebSocketFactory every time.
 */
package ru.telralor.mes.api2.jabber;

import dagger.internal.Factory;

public final class OkHttpWebSocketFactory_Factory implements Factory<OkHttpWebSocketFactory> {
  @Override
  public OkHttpWebSocketFactory get() {
    return newInstance();
  }

  public static OkHttpWebSocketFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpWebSocketFactory newInstance() {
    return new OkHttpWebSocketFactory();
  }

  private static final class InstanceHolder {
    private static final OkHttpWebSocketFactory_Factory INSTANCE = new OkHttpWebSocketFactory_Factory();
  }
}
