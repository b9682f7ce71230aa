/*
 * Builds a NetworkStateChecker from a Context and a ConnectivityManager, both taken from the held
 * javax.inject.Provider objects at call time. Each get() call creates a new checker, and nothing is cached here.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;

public final class ConnectivityCheckerProvider implements dagger.internal.Factory<NetworkStateChecker> {

  private final javax.inject.Provider<Context> contextProvider;
  private final javax.inject.Provider<ConnectivityManager> connectivityManagerProvider;

  public ConnectivityCheckerProvider(
      javax.inject.Provider<Context> contextProvider1, javax.inject.Provider<ConnectivityManager> connectivityManagerProvider) {
    this.contextProvider = contextProvider1;
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  public static ConnectivityCheckerProvider create(javax.inject.Provider<Context> context, javax.inject.Provider<ConnectivityManager> connectivityManager) {
    return new ConnectivityCheckerProvider(context, connectivityManager);
  }

  /**
   * get() uses this static route, and callers that already hold both values can build a checker
   * without the suppliers.
   */
  public static NetworkStateChecker createViewState(Context context, ConnectivityManager connectivityManager) {
    return new NetworkStateChecker(context, connectivityManager);
  }

  @Override
  public NetworkStateChecker get() {
    return createViewState(this.contextProvider.get(), this.connectivityManagerProvider.get());
  }
}
