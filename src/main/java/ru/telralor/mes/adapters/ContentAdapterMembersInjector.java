/*
 * Sets the font-size preferences on a BaseContentAdapter; getView reads them for text size.
 */
package ru.telralor.mes.adapters;

import dagger.MembersInjector;

import app.prefs.FontSizePrefs;

public final class ContentAdapterMembersInjector implements MembersInjector<BaseContentAdapter> {

    public static void injectTextSettings(BaseContentAdapter instance, FontSizePrefs textSettings) {

        instance.textSettings = textSettings;

    }

}
