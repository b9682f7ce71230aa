/*
 * Round-trips the saved app version and the device UUID through SettingsStore over one
 * UserPreferences instance, and checks that an int stored as text is read as an int.
 */
package app.data

import org.robolectric.RuntimeEnvironment
import app.context.UserPreferences
import app.device.VersionInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsStoreTest {

    private val preferences = UserPreferences(RuntimeEnvironment.getApplication())
    /**
     * The same preferences instance serves as the only list entry and as the second argument.
     */
    private val store = SettingsStore(listOf(preferences), preferences)

    @Test
    fun savedVersionIsLoadedBack() {
        store.saveVersion(VersionInfo("2.35.1", 771)).blockingAwait()

        assertEquals(VersionInfo("2.35.1", 771), store.loadVersion().blockingGet())
    }

    @Test
    fun deviceUuidIsCreatedOnceAndThenKept() {
        // The first load yields a UUID and the second returns it unchanged. A saved value then
        // replaces it.
        val first = store.loadDeviceUuid().blockingGet()
        val second = store.loadDeviceUuid().blockingGet()

        assertEquals(first, second)

        store.saveDeviceUuid("fixed-uuid").blockingAwait()
        assertEquals("fixed-uuid", store.loadDeviceUuid().blockingGet())
    }

    @Test
    fun intStoredAsTextIsStillReadAsInt() {
        // "12" stored as a string is read back by getInt as 12, and an absent key gives the
        // default -1.
        preferences.putString("ver_build", "12")

        assertEquals(12, preferences.getInt("ver_build", -1))
        assertEquals(-1, preferences.getInt("missing", -1))
    }
}
