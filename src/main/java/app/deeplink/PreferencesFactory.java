/*
 * Builds a DeepLinkStorage from SharedPreferences: get() fetches the preferences from the stored
 * Provider and hands them to provideInstance, which creates a new storage on each call.
 */
package app.deeplink;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class PreferencesFactory implements Factory<DeepLinkStorage> {
  private final Provider<SharedPreferences> preferencesProvider;

  public PreferencesFactory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static PreferencesFactory create(Provider<SharedPreferences> preferencesProvider) {
    return new PreferencesFactory(preferencesProvider);
  }

  public static DeepLinkStorage provideInstance(SharedPreferences preferences) {
    return new DeepLinkStorage(preferences);
  }

  @Override
  public DeepLinkStorage get() {
    return provideInstance(preferencesProvider.get());
  }
}
