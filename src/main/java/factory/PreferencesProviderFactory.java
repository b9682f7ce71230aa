/*
 * Supplies StandStorage for dependency injection by resolving SharedPreferences from its provider
 * and wrapping it in a new StandStorage.
 */
package factory;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesProviderFactory implements Factory<StandStorage> {

    private final Provider<SharedPreferences> preferencesProvider;

    public PreferencesProviderFactory(
        Provider<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public static PreferencesProviderFactory create(
        Provider<SharedPreferences> preferencesProvider) {
        return new PreferencesProviderFactory(preferencesProvider);
    }

    public static StandStorage newInstance(SharedPreferences preferences) {
        return new StandStorage(preferences);
    }

    @Override
    public StandStorage get() {
        // Each call constructs a new StandStorage around whatever the provider currently returns.
        return newInstance(preferencesProvider.get());
    }
}
