/*
 * Sets the updatesSettingsManager field of an AppVersionChecker to the given UpdatePrefs2, as a
 * static field-injection helper; as a MembersInjector it takes the value from its provider.
 */
package ru.telralor.mes.utils;

import javax.inject.Provider;

import app.prefs.UpdatePrefs2;
import dagger.MembersInjector;

public final class ObjectFieldInjector implements MembersInjector<AppVersionChecker> {
    private final Provider<UpdatePrefs2> updatesSettingsManagerProvider;

    public ObjectFieldInjector(Provider<UpdatePrefs2> updatesSettingsManagerProvider) {
        this.updatesSettingsManagerProvider = updatesSettingsManagerProvider;
    }

    @Override
    public void injectMembers(AppVersionChecker instance) {
        injectField(instance, updatesSettingsManagerProvider.get());
    }

    public static void injectField(AppVersionChecker versionChecker, UpdatePrefs2 updatesSettingsManager) {
        versionChecker.updatesSettingsManager = updatesSettingsManager;
    }
}
