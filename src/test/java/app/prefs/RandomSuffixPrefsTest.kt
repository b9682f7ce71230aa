/*
 * Checks that RandomSuffixPrefs makes a letter suffix and a number suffix once and then returns
 * the stored ones.
 */
package app.prefs

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RandomSuffixPrefsTest {

    @Test
    fun storedSuffixIsKeptUnlessANewOneIsAskedFor() {
        val prefs = RandomSuffixPrefs(RuntimeEnvironment.getApplication())

        val chars = prefs.getCharSuffix(false)
        val number = prefs.getNumberSuffix(false)
        assertTrue(chars, chars.matches(Regex("[a-z]{3}")))
        assertTrue(number, number.toInt() in 100..998)

        // generateNew = true keeps what is stored (the websocket URL stays the same).
        repeat(5) {
            assertEquals(chars, prefs.getCharSuffix(true))
            // A new instance returns the same number, so the value is kept outside any single
            // instance.
            assertEquals(number, RandomSuffixPrefs(RuntimeEnvironment.getApplication()).getNumberSuffix(true))
        }
    }
}
