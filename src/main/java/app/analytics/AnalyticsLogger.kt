/*
 * Stores key-value pairs as Firebase Analytics user properties: every value, whatever its type, is
 * turned into a string and passed to setUserProperty.
 */
package app.analytics

import app.storage.KeyValueStore
import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsLogger(context: Context) : KeyValueStore {

    /**
     * Resolved on the first put call, so constructing the logger does no Firebase work.
     */
    private val analyticsLazy: Lazy<FirebaseAnalytics> = lazy {
        FirebaseAnalytics.getInstance(context)
    }

    private val analytics: FirebaseAnalytics
        get() = analyticsLazy.value

    private fun logValue(key: String, value: Any) {
        putString(key, value.toString())
    }

    override fun putString(key: String, value: String) {
        analytics.setUserProperty(key, value)
    }

    override fun putBoolean(key: String, value: Boolean) {
        logValue(key, value)
    }

    override fun putInt(key: String, value: Int) {
        logValue(key, value)
    }
}
