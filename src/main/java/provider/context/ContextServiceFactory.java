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

  private final Provider<ProfileManager> profileProviderProvider;

  public ContextServiceFactory(Provider<Context> contextProvider,
      Provider<ProfileManager> profileProviderProvider) {
    this.contextProvider = contextProvider;
    this.profileProviderProvider = profileProviderProvider;
  }

  public static ContextServiceFactory of(Provider<Context> contextProvider,
      Provider<ProfileManager> profileProviderProvider) {
    return new ContextServiceFactory(contextProvider, profileProviderProvider);
  }

  public static FirebaseAnalyticsTracker create(Context context, ProfileManager profileProvider) {
    return new FirebaseAnalyticsTracker(context, profileProvider);
  }

  @Override
  public FirebaseAnalyticsTracker get() {
    return create(contextProvider.get(), profileProviderProvider.get());
  }
}
