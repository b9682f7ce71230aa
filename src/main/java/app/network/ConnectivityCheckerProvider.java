/*
 * Builds a NetworkStateChecker from a Context and a ConnectivityManager, both taken from the held
 * mb.a_2 objects at call time. Each get() call creates a new checker, and nothing is cached here.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectivityCheckerProvider implements Factory<NetworkStateChecker> {

  private final Provider<Context> contextProvider;
  private final Provider<ConnectivityManager> connectivityManagerProvider;

  public ConnectivityCheckerProvider(
      Provider<Context> contextProvider1, Provider<ConnectivityManager> connectivityManagerProvider) {
    this.contextProvider = contextProvider1;
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  public static ConnectivityCheckerProvider create(Provider<Context> context, Provider<ConnectivityManager> connectivityManager) {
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
