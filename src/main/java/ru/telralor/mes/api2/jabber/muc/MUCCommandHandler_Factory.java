/*
 * Implements Dagger's Factory for MUCCommandHandler from six providers. Each get() pulls a value
 * from every provider and builds a new handler, so this class caches nothing, and any sharing
 * comes from the providers themselves. create is a static way to wrap the providers. newInstance
 * is the direct constructor path that get uses and that can be called without providers.
 */
package ru.telralor.mes.api2.jabber.muc;

import dagger.internal.Factory;

import javax.inject.Provider;

import lesson.conduction.GalriViaManager;

import app.di3.BooleanValue;

import app.di3.UserSessionData;

import schedulers.SchedulerProvider;

import ru.telralor.mes.api2.jabber.JClient;

import app.network2.ServerTimeSync;

public final class MUCCommandHandler_Factory implements Factory<MUCCommandHandler> {
  private final Provider<GalriViaManager> galriViaManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<BooleanValue> sessionDestroyedStateProvider;

  private final Provider<UserSessionData> userSessionDataProvider;

  private final Provider<JClient> jClientProvider;

  private final Provider<ServerTimeSync> differenceWithServerManagerProvider;

  /**
   * Only stores the providers; none is resolved until get() is called.
   */
  public MUCCommandHandler_Factory(
      Provider<GalriViaManager> galriViaManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<BooleanValue> sessionDestroyedStateProvider,
      Provider<UserSessionData> userSessionDataProvider,
      Provider<JClient> jClientProvider,
      Provider<ServerTimeSync> differenceWithServerManagerProvider) {
    this.galriViaManagerProvider = galriViaManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.sessionDestroyedStateProvider = sessionDestroyedStateProvider;
    this.userSessionDataProvider = userSessionDataProvider;
    this.jClientProvider = jClientProvider;
    this.differenceWithServerManagerProvider = differenceWithServerManagerProvider;
  }

  @Override
  public MUCCommandHandler get() {
    // Providers are resolved left to right in this order: lesson manager, scheduler,
    // session-destroyed flag, session data, client, server time sync. The argument order must
    // match newInstance and the MUCCommandHandler constructor.
    return newInstance(galriViaManagerProvider.get(), schedulerProvider.get(), sessionDestroyedStateProvider.get(), userSessionDataProvider.get(), jClientProvider.get(), differenceWithServerManagerProvider.get());
  }

  /**
   * Same result as calling the constructor with these providers.
   */
  public static MUCCommandHandler_Factory create(
      Provider<GalriViaManager> galriViaManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<BooleanValue> sessionDestroyedStateProvider,
      Provider<UserSessionData> userSessionDataProvider,
      Provider<JClient> jClientProvider,
      Provider<ServerTimeSync> differenceWithServerManagerProvider) {
    return new MUCCommandHandler_Factory(galriViaManagerProvider, schedulerProvider, sessionDestroyedStateProvider, userSessionDataProvider, jClientProvider, differenceWithServerManagerProvider);
  }

  /**
   * Passes the values straight through with no checks, so a null argument reaches the handler's
   * constructor unchanged.
   */
  public static MUCCommandHandler newInstance(GalriViaManager galriViaManager,
      SchedulerProvider scheduler, BooleanValue sessionDestroyedState,
      UserSessionData userSessionData, JClient jClient,
      ServerTimeSync differenceWithServerManager) {
    return new MUCCommandHandler(galriViaManager, scheduler, sessionDestroyedState, userSessionData, jClient, differenceWithServerManager);
  }
}
