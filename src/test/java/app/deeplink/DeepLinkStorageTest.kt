/*
 * Checks DeepLinkStorage against a fresh SharedPreferences file. A saved DeepLinkModel must read
 * back equal until clearLink removes it. isValid must hold only when the first two numbers are
 * nonzero and the token is not blank.
 */
package app.deeplink

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The token deep link waits in storage until the login screen takes it. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkStorageTest {

    private lateinit var storage: DeepLinkStorage

    @Before
    fun setUp() {
        val preferences = RuntimeEnvironment.getApplication()
            .getSharedPreferences("deep_link_test", Context.MODE_PRIVATE)
        // commit writes at once, so anything left from an earlier test is gone before the storage
        // is built over the same file.
        preferences.edit().clear().commit()
        storage = DeepLinkStorage(preferences)
    }

    @Test
    fun savedLinkIsReadBackUntilCleared() {
        val link = DeepLinkStorage.DeepLinkModel(5, 12, "token", "https://example.org/back")

        storage.saveLink(link)
        assertEquals(link, storage.getLink())

        storage.clearLink()
        assertNull(storage.getLink())
    }

    @Test
    fun linkIsValidOnlyWithUserProfileAndToken() {
        assertTrue(DeepLinkStorage.DeepLinkModel(5, 12, "token", "").isValid)
        assertFalse(DeepLinkStorage.DeepLinkModel(0, 12, "token", "").isValid)
        assertFalse(DeepLinkStorage.DeepLinkModel(5, 0, "token", "").isValid)
        // A token of spaces alone must fail as well, so the check is for blankness and not only
        // for an empty string.
        assertFalse(DeepLinkStorage.DeepLinkModel(5, 12, "  ", "").isValid)
    }
}
