/*
 * Builds a new SettingsStore on every get(), taking the List of KeyValueStore and the
 * PreferenceReader from the two stored Provider fields at that moment. newInstance builds one from
 * values that are already resolved, and create is a plain alias of the constructor.
 */
package app.data;

import java.util.List;

import dagger.internal.Factory;

import app.storage.KeyValueStore;

import javax.inject.Provider;

import app.storage.PreferenceReader;

public final class DataFactory implements Factory<SettingsStore> {
    private final Provider<List<KeyValueStore>> listProvider;
    private final Provider<PreferenceReader> preferenceReaderProvider;

    public DataFactory(Provider<List<KeyValueStore>> listProvider,
                       Provider<PreferenceReader> preferenceReaderProvider) {
        this.listProvider = listProvider;
        this.preferenceReaderProvider = preferenceReaderProvider;
    }

    public static DataFactory create(Provider<List<KeyValueStore>> listProvider, Provider<PreferenceReader> preferenceReaderProvider) {
        return new DataFactory(listProvider, preferenceReaderProvider);
    }

    public static SettingsStore newInstance(List<KeyValueStore> list, PreferenceReader preferenceReader) {
        return new SettingsStore(list, preferenceReader);
    }

    @Override
    public SettingsStore get() {
        return newInstance(listProvider.get(), preferenceReaderProvider.get());
    }
}
