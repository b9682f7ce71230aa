/*
 * Holds either stored login credentials with two password hashes, or an already obtained session.
 */
package login

import ru.telralor.mes.user.auth.login.core.repository.model.SessionDTO

sealed class AuthData {

    class Credentials(
        val login: String,
        val passwordHash: String,
        val passwordHashNoSalt: String
    ) : AuthData()

    class SessionAuth(val session: SessionDTO) : AuthData()
}
