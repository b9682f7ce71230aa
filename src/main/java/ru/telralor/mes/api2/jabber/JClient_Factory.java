/*
 * Builds JClient instances from nine stored source objects: the connector, session state, user
 * data, message factory and parser, suffix preferences, lesson conduction manager and controller,
 * and stand storage. get() calls get() on each field and hands the results to newInstance, so a
 * new JClient is produced on every call. create() wraps the constructor, and newInstance()
 * constructs a client directly from ready values.
 */
package ru.telralor.mes.api2.jabber;

import dagger.internal.Factory;

import javax.inject.Provider;

import lesson.conduction.GalriViaManager;

import factory.StandStorage;

import app.di3.BooleanValue;

import app.di3.UserSessionData;

import ru.telralor.mes.utils.GalriViaController;

import app.prefs.RandomSuffixPrefs;

public final class JClient_Factory implements Factory<JClient> {
  /**
   * The connector source is read on every get(), so whether clients share a connector depends on
   * what this field returns.
   */
  private final Provider<JClientConnector> jClientConnectorProvider;

  private final Provider<BooleanValue> sessionDestroyedStateProvider;

  private final Provider<UserSessionData> userSessionDataProvider;

  private final Provider<JabberMessageFactory> messageFactoryProvider;

  private final Provider<JabberMessageParser> messageParserProvider;

  /**
   * Supplies the RandomSuffixPrefs that fills the
   * randomSuffixPrefs position of the JClient constructor.
   */
  private final Provider<RandomSuffixPrefs> randomSuffixPrefsProvider;

  private final Provider<GalriViaManager> lcManagerProvider;

  /**
   * Typed GalriViaController and passed as the lessonActivityOpener argument.
   */
  private final Provider<GalriViaController> lessonActivityOpenerProvider;

  private final Provider<StandStorage> standStorageProvider;

  /**
   * Stores references only; no source is queried while the factory is being constructed.
   */
  public JClient_Factory(Provider<JClientConnector> jClientConnectorProvider,
      Provider<BooleanValue> sessionDestroyedStateProvider,
      Provider<UserSessionData> userSessionDataProvider,
      Provider<JabberMessageFactory> messageFactoryProvider,
      Provider<JabberMessageParser> messageParserProvider,
      Provider<RandomSuffixPrefs> randomSuffixPrefsProvider,
      Provider<GalriViaManager> lcManagerProvider,
      Provider<GalriViaController> lessonActivityOpenerProvider,
      Provider<StandStorage> standStorageProvider) {
    this.jClientConnectorProvider = jClientConnectorProvider;
    this.sessionDestroyedStateProvider = sessionDestroyedStateProvider;
    this.userSessionDataProvider = userSessionDataProvider;
    this.messageFactoryProvider = messageFactoryProvider;
    this.messageParserProvider = messageParserProvider;
    this.randomSuffixPrefsProvider = randomSuffixPrefsProvider;
    this.lcManagerProvider = lcManagerProvider;
    this.lessonActivityOpenerProvider = lessonActivityOpenerProvider;
    this.standStorageProvider = standStorageProvider;
  }

  @Override
  public JClient get() {
    // Values are fetched left to right, in the same order as the newInstance parameters.
    return newInstance(jClientConnectorProvider.get(), sessionDestroyedStateProvider.get(), userSessionDataProvider.get(), messageFactoryProvider.get(), messageParserProvider.get(), randomSuffixPrefsProvider.get(), lcManagerProvider.get(), lessonActivityOpenerProvider.get(), standStorageProvider.get());
  }

  public static JClient_Factory create(Provider<JClientConnector> jClientConnectorProvider,
      Provider<BooleanValue> sessionDestroyedStateProvider,
      Provider<UserSessionData> userSessionDataProvider,
      Provider<JabberMessageFactory> messageFactoryProvider,
      Provider<JabberMessageParser> messageParserProvider,
      Provider<RandomSuffixPrefs> randomSuffixPrefsProvider,
      Provider<GalriViaManager> lcManagerProvider,
      Provider<GalriViaController> lessonActivityOpenerProvider,
      Provider<StandStorage> standStorageProvider) {
    return new JClient_Factory(jClientConnectorProvider, sessionDestroyedStateProvider, userSessionDataProvider, messageFactoryProvider, messageParserProvider, randomSuffixPrefsProvider, lcManagerProvider, lessonActivityOpenerProvider, standStorageProvider);
  }

  /**
   * Passes its arguments through unchanged, with no null checks.
   */
  public static JClient newInstance(JClientConnector jClientConnector,
      BooleanValue sessionDestroyedState, UserSessionData userSessionData,
      JabberMessageFactory messageFactory, JabberMessageParser messageParser,
      RandomSuffixPrefs randomSuffixPrefs, GalriViaManager lcManager,
      GalriViaController lessonActivityOpener, StandStorage standStorage) {
    return new JClient(jClientConnector, sessionDestroyedState, userSessionData, messageFactory, messageParser, randomSuffixPrefs, lcManager, lessonActivityOpener, standStorage);
  }
}
