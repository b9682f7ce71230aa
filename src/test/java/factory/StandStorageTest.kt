/*
 * StandStorage keeps the chosen server stand in SharedPreferences and derives every base URL from
 * it. A stored LOCAL stand points each URL at localhost. A missing or unrecognised stored name
 * yields DEFAULT_STAND.
 */
package factory

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StandStorageTest {

    /**
     * One preferences file serves both tests, so the fallback test clears it first to read with no
     * stored stand.
     */
    private val prefs = RuntimeEnvironment.getApplication()
        .getSharedPreferences("stand_test", Context.MODE_PRIVATE)

    @Test
    fun storedStandMovesEveryBaseUrlToThisMachine() {
        val storage = StandStorage(prefs)
        storage.setServerConfig(ServerConfig.LOCAL)

        // A new storage over the same preferences sees the setting.
        val reread = StandStorage(prefs)
        assertEquals(ServerConfig.LOCAL, reread.getServerConfig())
        assertEquals("http://localhost", reread.getBaseUrl())
        assertEquals("http://localhost/", reread.getMosRuUrl())
        assertEquals("http://localhost", reread.getLmsBaseUrl())
        assertEquals("localhost", reread.getServerConfig().getServerUrl().host)
        assertEquals(Pair("http", "localhost"), reread.getServerConfig().getEjdSchemeAndHost())
    }

    @Test
    fun missingOrUnknownStandFallsBackToTheDefault() {
        prefs.edit().clear().commit()
        assertEquals(StandStorage.DEFAULT_STAND, StandStorage(prefs).getServerConfig())

        // The unknown name sits under the stand's own key, so the fallback comes from reading that
        // value, not from an absent key.
        prefs.edit().putString(StandStorage.KEY_STAND, "NO_SUCH_STAND").commit()
        assertEquals(StandStorage.DEFAULT_STAND, StandStorage(prefs).currentStand())
    }
}
