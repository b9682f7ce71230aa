/*
 * Builds a new SettingsStore on every get(), taking the List of KeyValueStore and the
 * PreferenceReader from the two stored a_2 fields at that moment. newInstance builds one from
 * values that are already resolved, and create is a plain alias of the constructor.
 */
package app.data;

import java.util.List;

import ia.e_2;

import keyvalue.KeyValueStore;

import mb.a_2;

import preferences.PreferenceReader;

public final class DataFactory implements e_2<SettingsStore> {
    private final a_2<List<KeyValueStore>> listProvider;
    private final a_2<PreferenceReader> detailsProvider;

    public DataFactory(a_2<List<KeyValueStore>> listProvider,
                       a_2<PreferenceReader> detailsProvider) {
        this.listProvider = listProvider;
        this.detailsProvider = detailsProvider;
    }

    public static DataFactory create(a_2<List<KeyValueStore>> listProvider, a_2<PreferenceReader> detailsProvider) {
        return new DataFactory(listProvider, detailsProvider);
    }

    public static SettingsStore newInstance(List<KeyValueStore> list, PreferenceReader preferenceReader) {
        return new SettingsStore(list, preferenceReader);
    }

    @Override
    public SettingsStore get() {
        return newInstance(listProvider.get(), detailsProvider.get());
    }
}
