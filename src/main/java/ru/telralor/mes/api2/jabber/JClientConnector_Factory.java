/*
 * Builds JClientConnector instances from six stored source objects. get() calls get() on each
 * stored field and passes the results to newInstance, so every call produces a new connector from
 * whatever those sources return at that moment. create() is a static shortcut for the constructor,
 * and newInstance() builds a connector directly from dependencies that are already in hand.
 */
package ru.telralor.mes.api2.jabber;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.di3.BooleanValue;

import app.di3.UserSessionData;

import ru.telralor.mes.api.AuthRefresher;

public final class JClientConnector_Factory implements Factory<JClientConnector> {
  private final Provider<BooleanValue> sessionDestroyedStateProvider;

  private final Provider<UserSessionData> userSessionDataProvider;

  private final Provider<JabberMessageParser> messageParserProvider;

  private final Provider<QueueHandler> handlerProvider;

  private final Provider<WebSocketFactory> webSocketFactoryProvider;

  private final Provider<AuthRefresher> authRefresherProvider;

  /**
   * Only stores the fields; nothing is read from them until get() is called.
   */
  public JClientConnector_Factory(Provider<BooleanValue> sessionDestroyedStateProvider,
      Provider<UserSessionData> userSessionDataProvider,
      Provider<JabberMessageParser> messageParserProvider, Provider<QueueHandler> handlerProvider,
      Provider<WebSocketFactory> webSocketFactoryProvider,
      Provider<AuthRefresher> authRefresherProvider) {
    this.sessionDestroyedStateProvider = sessionDestroyedStateProvider;
    this.userSessionDataProvider = userSessionDataProvider;
    this.messageParserProvider = messageParserProvider;
    this.handlerProvider = handlerProvider;
    this.webSocketFactoryProvider = webSocketFactoryProvider;
    this.authRefresherProvider = authRefresherProvider;
  }

  @Override
  public JClientConnector get() {
    // The argument order must match the JClientConnector constructor: session state, user data,
    // parser, handler, socket factory, refresher.
    return newInstance(sessionDestroyedStateProvider.get(), userSessionDataProvider.get(), messageParserProvider.get(), handlerProvider.get(), webSocketFactoryProvider.get(), authRefresherProvider.get());
  }

  public static JClientConnector_Factory create(
      Provider<BooleanValue> sessionDestroyedStateProvider,
      Provider<UserSessionData> userSessionDataProvider,
      Provider<JabberMessageParser> messageParserProvider, Provider<QueueHandler> handlerProvider,
      Provider<WebSocketFactory> webSocketFactoryProvider,
      Provider<AuthRefresher> authRefresherProvider) {
    return new JClientConnector_Factory(sessionDestroyedStateProvider, userSessionDataProvider, messageParserProvider, handlerProvider, webSocketFactoryProvider, authRefresherProvider);
  }

  /**
   * Performs no checks; the arguments, including nulls, go straight to the JClientConnector
   * constructor.
   */
  public static JClientConnector newInstance(BooleanValue sessionDestroyedState,
      UserSessionData userSessionData, JabberMessageParser messageParser, QueueHandler handler,
      WebSocketFactory webSocketFactory, AuthRefresher authRefresher) {
    return new JClientConnector(sessionDestroyedState, userSessionData, messageParser, handler, webSocketFactory, authRefresher);
  }
}
