/*
 * Creates a new AuthUtils, with no arguments, on each call.
 */
package app.di6

import ru.telralor.mes.utils.session.AuthUtils

class AuthModule {

    fun provideAuthUtils(): AuthUtils {
        return AuthUtils()
    }
}
