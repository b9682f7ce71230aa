/*
 * Supplies the parser and web-socket factory implementations under their interface types, builds
 * LibraryFilterProvider objects from a ProfileManager, and returns the UserSessionData given at
 * construction. The two LibraryFilterProvider providers have the same body, and each creates a
 * fresh instance on every call. getUserSessionData always returns the object passed to the
 * constructor.
 */
package app.di6

import app.content3.ProfileManager
import app.di3.UserSessionData
import app.library.filter.LibraryFilterProvider
import ru.telralor.mes.api2.jabber.JabberMessageParser
import ru.telralor.mes.api2.jabber.JabberMessageParserImpl
import ru.telralor.mes.api2.jabber.OkHttpWebSocketFactory
import ru.telralor.mes.api2.jabber.WebSocketFactory

class JabberModule(private val userSessionData: UserSessionData) {

    fun bindMessageParser(impl: JabberMessageParserImpl): JabberMessageParser {
        return impl
    }

    fun provideJabberConnection(profileManager: ProfileManager): LibraryFilterProvider {
        return LibraryFilterProvider(profileManager)
    }

    fun provideJabberSession(profileManager: ProfileManager): LibraryFilterProvider {
        return LibraryFilterProvider(profileManager)
    }

    fun bindWebSocketFactory(impl: OkHttpWebSocketFactory): WebSocketFactory {
        return impl
    }

    fun getUserSessionData(): UserSessionData {
        return userSessionData
    }
}
