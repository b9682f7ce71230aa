/*
 * Builds JClient instances from nine stored source objects: the connector, session state, user
 * data, message factory and parser, suffix preferences, lesson conduction manager and controller,
 * and stand storage. get() calls get() on each field and hands the results to newInstance, so a
 * new JClient is produced on every call. create() wraps the constructor, and newInstance()
 * constructs a client directly from ready values.
 */
package ru.telralor.mes.api2.jabber;

import ia.e_2;

import mb.a_2;

import lesson.conduction.GalriViaManager;

import factory.StandStorage;

import app.di3.BooleanValue;

import app.di3.UserSessionData;

import ru.telralor.mes.utils.GalriViaController;

import app.prefs.RandomSuffixPrefs;

public final class JClient_Factory implements e_2<JClient> {
  /**
   * The connector source is read on every get(), so whether clients share a connector depends on
   * what this field returns.
   */
  private final a_2<JClientConnector> jClientConnectorProvider;

  private final a_2<BooleanValue> sessionDestroyedStateProvider;

  private final a_2<UserSessionData> userSessionDataProvider;

  private final a_2<JabberMessageFactory> messageFactoryProvider;

  private final a_2<JabberMessageParser> messageParserProvider;

  /**
   * Named jabberSettingsManagerProvider but typed RandomSuffixPrefs; its value fills the
   * jabberSettingsManager position of the JClient constructor.
   */
  private final a_2<RandomSuffixPrefs> jabberSettingsManagerProvider;

  private final a_2<GalriViaManager> lcManagerProvider;

  /**
   * Typed GalriViaController and passed as the lessonActivityOpener argument.
   */
  private final a_2<GalriViaController> lessonActivityOpenerProvider;

  private final a_2<StandStorage> standStorageProvider;

  /**
   * Stores references only; no source is queried while the factory is being constructed.
   */
  public JClient_Factory(a_2<JClientConnector> jClientConnectorProvider,
      a_2<BooleanValue> sessionDestroyedStateProvider,
      a_2<UserSessionData> userSessionDataProvider,
      a_2<JabberMessageFactory> messageFactoryProvider,
      a_2<JabberMessageParser> messageParserProvider,
      a_2<RandomSuffixPrefs> jabberSettingsManagerProvider,
      a_2<GalriViaManager> lcManagerProvider,
      a_2<GalriViaController> lessonActivityOpenerProvider,
      a_2<StandStorage> standStorageProvider) {
    this.jClientConnectorProvider = jClientConnectorProvider;
    this.sessionDestroyedStateProvider = sessionDestroyedStateProvider;
    this.userSessionDataProvider = userSessionDataProvider;
    this.messageFactoryProvider = messageFactoryProvider;
    this.messageParserProvider = messageParserProvider;
    this.jabberSettingsManagerProvider = jabberSettingsManagerProvider;
    this.lcManagerProvider = lcManagerProvider;
    this.lessonActivityOpenerProvider = lessonActivityOpenerProvider;
    this.standStorageProvider = standStorageProvider;
  }

  @Override
  public JClient get() {
    // Values are fetched left to right, in the same order as the newInstance parameters.
    return newInstance(jClientConnectorProvider.get(), sessionDestroyedStateProvider.get(), userSessionDataProvider.get(), messageFactoryProvider.get(), messageParserProvider.get(), jabberSettingsManagerProvider.get(), lcManagerProvider.get(), lessonActivityOpenerProvider.get(), standStorageProvider.get());
  }

  public static JClient_Factory create(a_2<JClientConnector> jClientConnectorProvider,
      a_2<BooleanValue> sessionDestroyedStateProvider,
      a_2<UserSessionData> userSessionDataProvider,
      a_2<JabberMessageFactory> messageFactoryProvider,
      a_2<JabberMessageParser> messageParserProvider,
      a_2<RandomSuffixPrefs> jabberSettingsManagerProvider,
      a_2<GalriViaManager> lcManagerProvider,
      a_2<GalriViaController> lessonActivityOpenerProvider,
      a_2<StandStorage> standStorageProvider) {
    return new JClient_Factory(jClientConnectorProvider, sessionDestroyedStateProvider, userSessionDataProvider, messageFactoryProvider, messageParserProvider, jabberSettingsManagerProvider, lcManagerProvider, lessonActivityOpenerProvider, standStorageProvider);
  }

  /**
   * Passes its arguments through unchanged, with no null checks.
   */
  public static JClient newInstance(JClientConnector jClientConnector,
      BooleanValue sessionDestroyedState, UserSessionData userSessionData,
      JabberMessageFactory messageFactory, JabberMessageParser messageParser,
      RandomSuffixPrefs jabberSettingsManager, GalriViaManager lcManager,
      GalriViaController lessonActivityOpener, StandStorage standStorage) {
    return new JClient(jClientConnector, sessionDestroyedState, userSessionData, messageFactory, messageParser, jabberSettingsManager, lcManager, lessonActivityOpener, standStorage);
  }
}
