/*
 * Builds FirebaseAnalyticsTracker instances from a Context provider and a ProfileManager provider, reading
 * both on each get(), so no tracker is cached. of() only wraps the providers. create()
 * constructs the FirebaseAnalyticsTracker and can be called directly with concrete values.
 */
package provider.context;

import android.content.Context;

import analytics.FirebaseAnalyticsTracker;

import app.content3.ProfileManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextServiceFactory implements Factory<FirebaseAnalyticsTracker> {
  private final Provider<Context> contextProvider;

  private final Provider<ProfileManager> dependencyProvider;

  public ContextServiceFactory(Provider<Context> contextProvider,
      Provider<ProfileManager> dependencyProvider) {
    this.contextProvider = contextProvider;
    this.dependencyProvider = dependencyProvider;
  }

  public static ContextServiceFactory of(Provider<Context> contextProvider,
      Provider<ProfileManager> dependencyProvider) {
    return new ContextServiceFactory(contextProvider, dependencyProvider);
  }

  public static FirebaseAnalyticsTracker create(Context context, ProfileManager dependency) {
    return new FirebaseAnalyticsTracker(context, dependency);
  }

  @Override
  public FirebaseAnalyticsTracker get() {
    return create(contextProvider.get(), dependencyProvider.get());
  }
}
