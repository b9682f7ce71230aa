/*
 * Checks AuthManager against LoginSettings backed by real shared preferences. After a login the
 * user is offered for auto-login, and resetting, expiring or disabling auto-login changes what
 * getAutoLoginData returns. The auth state follows what is stored. Each test starts from an
 * emptied preference file, so no stored login carries over between tests.
 */
package app.auth

import android.content.Context
import app.config.LoginSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Auto-login and sign-out rules, kept in the login settings. */
@RunWith(RobolectricTestRunner::class)
class AuthManagerTest {

    private lateinit var settings: LoginSettings
    private lateinit var manager: AuthManager

    @Before
    fun setUp() {
        val preferences = RuntimeEnvironment.getApplication()
            .getSharedPreferences("auth_manager_test", Context.MODE_PRIVATE)
        // commit() writes synchronously, so the file is already empty when LoginSettings is built
        // on it.
        preferences.edit().clear().commit()
        settings = LoginSettings(preferences)
        manager = AuthManager(settings)
    }

    @Test
    fun signedInUserIsRememberedForAutoLogin() {
        manager.login(42)

        assertEquals(AutoLoginData(42, UserType.USER), manager.getAutoLoginData())
        assertTrue(manager.hasAutoLogin())
        assertEquals(AuthState.AUTHORIZED, manager.getAuthState())
    }

    @Test
    fun resetAutoLoginForgetsTheUserButKeepsTheAuthState() {
        manager.login(42)

        manager.resetAutoLogin()

        assertFalse(manager.hasAutoLogin())
        assertEquals(UserType.GUEST, manager.getAutoLoginData().type)
        assertEquals(AuthState.AUTHORIZED, manager.getAuthState())
    }

    @Test
    fun expiredOrDisabledAutoLoginOnlyShowsTheForm() {
        manager.login(42)
        // An expiry one millisecond in the past already counts as expired.
        settings.setAutoLoginExpiry(System.currentTimeMillis() - 1)
        assertEquals(AutoLoginData(-10, UserType.NONE), manager.getAutoLoginData())

        // Logs in again so that the disabled case is checked after a fresh login.
        manager.login(42)
        settings.setAutoLoginEnabled(false)
        assertEquals(AutoLoginData(-10, UserType.NONE), manager.getAutoLoginData())
    }

    @Test
    fun nothingStoredMeansNotAuthorized() {
        assertEquals(AuthState.NOT_AUTHORIZED, manager.getAuthState())
    }

    @Test
    fun storedGuestProfileGivesGuestAutoLogin() {
        // A login with -10 gives the GUEST type, yet hasAutoLogin stays false.
        manager.login(-10)

        assertEquals(AutoLoginData(-10, UserType.GUEST), manager.getAutoLoginData())
        assertFalse(manager.hasAutoLogin())
    }
}
