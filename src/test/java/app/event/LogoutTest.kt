/*
 * Checks that a Logout has a selected profile exactly when a profile id is passed, and that id 0
 * counts as given.
 */
package app.event

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LogoutTest {

    @Test
    fun aProfileIsSelectedOnlyWhenAProfileIdIsGiven() {
        assertFalse(Logout().isProfileSelected)
        assertFalse(Logout(needToCloseApplication = true).isProfileSelected)
        assertTrue(Logout(false, 0).isProfileSelected)
        assertTrue(Logout(false, 17).isProfileSelected)
    }
}
