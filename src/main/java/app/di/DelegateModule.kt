/*
 * Gathers three delegate implementations into one KeyValueStore list and exposes UserPreferences
 * as a PreferenceReader.
 */
package app.di

import app.analytics.AnalyticsLogger
import app.context.UserPreferences
import app.di.singleton.CrashlyticsLogger
import app.storage.KeyValueStore
import app.storage.PreferenceReader

class DelegateModule {

    /**
     * The list keeps the order preferences, analytics, crashlytics.
     */
    fun provideDelegates(
        sharedPreferencesDelegate: UserPreferences,
        analyticsDelegate: AnalyticsLogger,
        crashlyticsDelegate: CrashlyticsLogger
    ): List<KeyValueStore> =
        listOf(sharedPreferencesDelegate, analyticsDelegate, crashlyticsDelegate)

    fun bindProvider(userPreferences: UserPreferences): PreferenceReader = userPreferences
}
