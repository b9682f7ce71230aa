/*
 * Builds a JabberMessageParserImpl from a JabberUtils and a GalriViaManager. get() reads
 * both fields on every call and passes them to newInstance, so each call yields a new parser;
 * create() is the static form of the constructor.
 */
package ru.telralor.mes.api2.jabber;

import ia.e_2;

import mb.a_2;

import lesson.conduction.GalriViaManager;

import ru.telralor.mes.api2.util.JabberUtils;

public final class JabberMessageParserImpl_Factory implements e_2<JabberMessageParserImpl> {
  private final a_2<JabberUtils> jabberUtilsProvider;

  private final a_2<GalriViaManager> lcmProvider;

  public JabberMessageParserImpl_Factory(a_2<JabberUtils> jabberUtilsProvider,
      a_2<GalriViaManager> lcmProvider) {
    this.jabberUtilsProvider = jabberUtilsProvider;
    this.lcmProvider = lcmProvider;
  }

  @Override
  public JabberMessageParserImpl get() {
    return newInstance(jabberUtilsProvider.get(), lcmProvider.get());
  }

  public static JabberMessageParserImpl_Factory create(a_2<JabberUtils> jabberUtilsProvider,
      a_2<GalriViaManager> lcmProvider) {
    return new JabberMessageParserImpl_Factory(jabberUtilsProvider, lcmProvider);
  }

  public static JabberMessageParserImpl newInstance(JabberUtils jabberUtils,
      GalriViaManager lcm) {
    // Being in the parser's package lets this method reach the parser's package-private
    // constructor.
    return new JabberMessageParserImpl(jabberUtils, lcm);
  }
}
