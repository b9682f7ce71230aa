/*
 * Creates JabberUtils objects for the injection framework. Each get() call reads a context from
 * the stored provider and builds a new JabberUtils with it. The static create and newInstance
 * methods do the same without a factory instance.
 */
package ru.telralor.mes.api2.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JabberUtils_Factory implements Factory<JabberUtils> {
  private final Provider<Context> appContextProvider;

  public JabberUtils_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public JabberUtils get() {
    return newInstance(appContextProvider.get());
  }

  public static JabberUtils_Factory create(Provider<Context> appContextProvider) {
    return new JabberUtils_Factory(appContextProvider);
  }

  public static JabberUtils newInstance(Context appContext) {
    return new JabberUtils(appContext);
  }
}
