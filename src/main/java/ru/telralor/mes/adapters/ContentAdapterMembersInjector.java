/*
 * Sets the font-size preferences on a BaseContentAdapter; getView reads them for text size.
 */
package ru.telralor.mes.adapters;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.prefs.FontSizePrefs;

public final class ContentAdapterMembersInjector implements MembersInjector<BaseContentAdapter> {

    private final Provider<FontSizePrefs> textSettingsProvider;

    public ContentAdapterMembersInjector(Provider<FontSizePrefs> textSettingsProvider) {
        this.textSettingsProvider = textSettingsProvider;
    }

    @Override
    public void injectMembers(BaseContentAdapter instance) {
        injectTextSettings(instance, textSettingsProvider.get());
    }

    public static void injectTextSettings(BaseContentAdapter instance, FontSizePrefs textSettings) {

        instance.textSettings = textSettings;

    }

}
