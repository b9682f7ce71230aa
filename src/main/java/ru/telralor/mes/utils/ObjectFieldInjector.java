/*
 * Sets the updatesSettingsManager field of a VersionChecker to the given UpdatePrefs2, as a static
 * field-injection helper typed against ha.b_2.
 */
package ru.telralor.mes.utils;

import app.prefs.UpdatePrefs2;

public final class ObjectFieldInjector implements ha.b_2<VersionChecker> {
    public static void injectField(VersionChecker versionChecker, UpdatePrefs2 updatesUpdatePrefs2) {
        versionChecker.updatesSettingsManager = updatesUpdatePrefs2;
    }
}
