/*
 * Produces a new StandConfig on each get() from a Context and a StandStorage read from the two
 * stored Provider fields at call time; the field named settingsProvider supplies the StandStorage.
 * newInstance builds one from values passed in directly.
 */
package app.config;

import android.content.Context;

import factory.StandStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigFactory implements Factory<StandConfig> {
    private final Provider<Context> contextProvider;
    private final Provider<StandStorage> settingsProvider;

    public ConfigFactory(Provider<Context> contextProvider, Provider<StandStorage> settingsProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    public static ConfigFactory create(Provider<Context> contextProvider, Provider<StandStorage> settingsProvider) {
        return new ConfigFactory(contextProvider, settingsProvider);
    }

    public static StandConfig newInstance(Context context, StandStorage standStorage) {
        return new StandConfig(context, standStorage);
    }

    @Override
    public StandConfig get() {
        return newInstance(contextProvider.get(), settingsProvider.get());
    }
}
