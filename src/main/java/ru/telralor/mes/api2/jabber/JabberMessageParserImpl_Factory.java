/*
 * Builds a JabberMessageParserImpl from a JabberUtils and a GalriViaManager. get() reads
 * both fields on every call and passes them to newInstance, so each call yields a new parser;
 * create() is the static form of the constructor.
 */
package ru.telralor.mes.api2.jabber;

import dagger.internal.Factory;

import javax.inject.Provider;

import lesson.conduction.GalriViaManager;

import ru.telralor.mes.api2.util.JabberUtils;

public final class JabberMessageParserImpl_Factory implements Factory<JabberMessageParserImpl> {
  private final Provider<JabberUtils> jabberUtilsProvider;

  private final Provider<GalriViaManager> lcmProvider;

  public JabberMessageParserImpl_Factory(Provider<JabberUtils> jabberUtilsProvider,
      Provider<GalriViaManager> lcmProvider) {
    this.jabberUtilsProvider = jabberUtilsProvider;
    this.lcmProvider = lcmProvider;
  }

  @Override
  public JabberMessageParserImpl get() {
    return newInstance(jabberUtilsProvider.get(), lcmProvider.get());
  }

  public static JabberMessageParserImpl_Factory create(Provider<JabberUtils> jabberUtilsProvider,
      Provider<GalriViaManager> lcmProvider) {
    return new JabberMessageParserImpl_Factory(jabberUtilsProvider, lcmProvider);
  }

  public static JabberMessageParserImpl newInstance(JabberUtils jabberUtils,
      GalriViaManager lcm) {
    // Being in the parser's package lets this method reach the parser's package-private
    // constructor.
    return new JabberMessageParserImpl(jabberUtils, lcm);
  }
}
