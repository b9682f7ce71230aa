/*
 * Produces a new StandConfig on each get() from a Context and a StandStorage read from the two
 * stored Provider fields at call time; the field named standStorageProvider supplies the StandStorage.
 * newInstance builds one from values passed in directly.
 */
package app.config;

import android.content.Context;

import factory.StandStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigFactory implements Factory<StandConfig> {
    private final Provider<Context> contextProvider;
    private final Provider<StandStorage> standStorageProvider;

    public ConfigFactory(Provider<Context> contextProvider, Provider<StandStorage> standStorageProvider) {
        this.contextProvider = contextProvider;
        this.standStorageProvider = standStorageProvider;
    }

    public static ConfigFactory create(Provider<Context> contextProvider, Provider<StandStorage> standStorageProvider) {
        return new ConfigFactory(contextProvider, standStorageProvider);
    }

    public static StandConfig newInstance(Context context, StandStorage standStorage) {
        return new StandConfig(context, standStorage);
    }

    @Override
    public StandConfig get() {
        return newInstance(contextProvider.get(), standStorageProvider.get());
    }
}
