/*
 * Produces a new StandConfig on each get() from a Context and a StandStorage read from the two
 * stored a_2 fields at call time; the field named settingsProvider supplies the StandStorage.
 * newInstance builds one from values passed in directly.
 */
package app.config;

import android.content.Context;

import factory.StandStorage;

import ia.e_2;

import mb.a_2;

public final class ConfigFactory implements e_2<StandConfig> {
    private final a_2<Context> contextProvider;
    private final a_2<StandStorage> settingsProvider;

    public ConfigFactory(a_2<Context> contextProvider, a_2<StandStorage> settingsProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    public static ConfigFactory create(a_2<Context> contextProvider, a_2<StandStorage> settingsProvider) {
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
