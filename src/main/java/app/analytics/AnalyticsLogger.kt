/*
 * Stores key-value pairs as Firebase Analytics user properties: every value, whatever its type, is
 * turned into a string and passed to setUserProperty.
 */
package app.analytics

import analytics.KeyValueStore
import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsLogger(context: Context) : KeyValueStore {

    /**
     * Resolved on the first log call, so constructing the logger does no Firebase work.
     */
    private val analyticsLazy: Lazy<FirebaseAnalytics> = lazy {
        FirebaseAnalytics.getInstance(context)
    }

    private val analytics: FirebaseAnalytics
        get() = analyticsLazy.value

    private fun logValue(key: String, value: Any) {
        logString(key, value.toString())
    }

    override fun logString(key: String, value: String) {
        analytics.setUserProperty(key, value)
    }

    override fun logBoolean(key: String, value: Boolean) {
        logValue(key, value)
    }

    override fun logInt(key: String, value: Int) {
        logValue(key, value)
    }
}
