/*
 * Sets the font-size preferences on a BaseContentAdapter; getView reads them for text size.
 */
package ru.telralor.mes.adapters;

import ha.b_2;

import app.prefs.FontSizePrefs;

public final class ContentAdapterMembersInjector implements b_2<BaseContentAdapter> {

    public static void injectTextSettings(BaseContentAdapter instance, FontSizePrefs textSettings) {

        instance.textSettings = textSettings;

    }

}
