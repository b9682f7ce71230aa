/*
 * Checks that a session serialized with LoginDataEntity.serializeSession is read back intact by
 * getSession, and that a null session is kept as an empty userData with no session.
 */
package login2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.telralor.mes.user.auth.login.core.repository.model.SessionDTO
import ru.telralor.mes.user.auth.login.core.repository.model.SessionProfileDTO

/** The session kept with a profile's login data for the next sign-in. */
class LoginDataEntityTest {

    @Test
    fun keptSessionComesBackWithItsTokenUserAndProfiles() {
        val session = SessionDTO(
            authenticationToken = "token-1",
            userId = 7L,
            profiles = listOf(SessionProfileDTO(profileId = 11L, type = "teacher", classLevelId = 5, subjectIds = listOf(1, 2)))
        )
        // The serialized session is the constructor's last argument; the other text fields may be
        // empty.
        val entity = LoginDataEntity(11, "", "", "", LoginDataEntity.serializeSession(session))

        assertTrue(entity.hasSession())
        assertEquals(session, entity.getSession())
    }

    @Test
    fun credentialsWithoutSessionHaveNoSession() {
        // serializeSession(null) gives the empty string that userData holds below, so hasSession
        // reports false.
        val entity = LoginDataEntity(11, "ivanov", "hash", "hash2", LoginDataEntity.serializeSession(null))

        assertEquals("", entity.userData)
        assertFalse(entity.hasSession())
        assertNull(entity.getSession())
    }
}
