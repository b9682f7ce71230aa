/*
 * Builds a DeepLinkStorage from SharedPreferences: get() fetches the preferences from the stored
 * a_2 and hands them to provideInstance, which creates a new storage on each call.
 */
package app.deeplink;

import android.content.SharedPreferences;

import ia.e_2;

import mb.a_2;

@SuppressWarnings("all")
public final class PreferencesFactory implements e_2<DeepLinkStorage> {
  private final a_2<SharedPreferences> preferencesProvider;

  public PreferencesFactory(a_2<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static PreferencesFactory create(a_2<SharedPreferences> preferencesProvider) {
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
