/*
 * Builds a JabberMessageFactory from a JabberUtils and a StandStorage. get() reads both stored
 * fields each time and passes them to newInstance, so each call yields a new factory; create() is
 * the static form of the constructor.
 */
package ru.telralor.mes.api2.jabber;

import dagger.internal.Factory;

import javax.inject.Provider;

import factory.StandStorage;

import ru.telralor.mes.api2.util.JabberUtils;

public final class JabberMessageFactory_Factory implements Factory<JabberMessageFactory> {
  private final Provider<JabberUtils> jabberUtilsProvider;

  private final Provider<StandStorage> standStorageProvider;

  public JabberMessageFactory_Factory(Provider<JabberUtils> jabberUtilsProvider,
      Provider<StandStorage> standStorageProvider) {
    this.jabberUtilsProvider = jabberUtilsProvider;
    this.standStorageProvider = standStorageProvider;
  }

  @Override
  public JabberMessageFactory get() {
    return newInstance(jabberUtilsProvider.get(), standStorageProvider.get());
  }

  public static JabberMessageFactory_Factory create(Provider<JabberUtils> jabberUtilsProvider,
      Provider<StandStorage> standStorageProvider) {
    return new JabberMessageFactory_Factory(jabberUtilsProvider, standStorageProvider);
  }

  public static JabberMessageFactory newInstance(JabberUtils jabberUtils,
      StandStorage standStorage) {
    // Arguments are passed unchanged, utils first and then stand storage.
    return new JabberMessageFactory(jabberUtils, standStorage);
  }
}
