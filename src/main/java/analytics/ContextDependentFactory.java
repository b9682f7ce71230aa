/*
 * Builds a FirebaseAnalyticsTracker from a Context and a ProfileManager that are fetched from
 * providers. Each get() call creates a new tracker, and newInstance lets callers that already hold
 * both dependencies skip the providers.
 */
package analytics;

import android.content.Context;

import app.content3.ProfileManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextDependentFactory implements Factory<FirebaseAnalyticsTracker> {
  private final Provider<Context> contextProvider;
  private final Provider<ProfileManager> profileProviderProvider;

  public ContextDependentFactory(Provider<Context> contextProvider, Provider<ProfileManager> profileProviderProvider) {
    this.contextProvider = contextProvider;
    this.profileProviderProvider = profileProviderProvider;
  }

  @Override
  public FirebaseAnalyticsTracker get() {
    // Both providers are resolved at this point rather than at construction, so every call asks
    // them again.
    return newInstance(contextProvider.get(), profileProviderProvider.get());
  }

  public static ContextDependentFactory create(Provider<Context> contextProvider, Provider<ProfileManager> profileProviderProvider) {
    return new ContextDependentFactory(contextProvider, profileProviderProvider);
  }

  public static FirebaseAnalyticsTracker newInstance(Context context, ProfileManager profileProvider) {
    return new FirebaseAnalyticsTracker(context, profileProvider);
  }
}
