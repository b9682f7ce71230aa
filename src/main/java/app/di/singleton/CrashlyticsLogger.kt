/*
 * Implements the key-value store by writing each typed pair as a Firebase Crashlytics custom key.
 * Every put goes straight to the SDK, and the class itself stores nothing.
 */
package app.di.singleton

import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.storage.KeyValueStore

public class CrashlyticsLogger : KeyValueStore {
    /**
     * A getter, not a stored field, so each put call fetches the Crashlytics instance again.
     */
    private val crashlytics: FirebaseCrashlytics
        get() = FirebaseCrashlytics.getInstance()

    public override fun putString(key: String, value: String) {
        this.crashlytics.setCustomKey(key, value)
    }

    public override fun putBoolean(key: String, value: Boolean) {
        this.crashlytics.setCustomKey(key, value)
    }

    public override fun putInt(key: String, value: Int) {
        this.crashlytics.setCustomKey(key, value)
    }
}
