/*
 * Copies a server SessionDTO into the app's Session: the token, the user id, and the profiles of
 * supported roles, the first of which becomes the current profile id (-1 when there is none) and
 * the session's user info (the guest login reads the user info straight from this session).
 */
package sessionmapping

import ru.telralor.mes.user.auth.login.core.repository.model.SessionDTO
import ru.telralor.mes.user.auth.session.Session
import ru.telralor.mes.user.model.Contact
import ru.telralor.mes.user.model.UserInfo

fun applySessionDto(session: Session, dto: SessionDTO): Session {
    session.setAuthToken(dto.authenticationToken)
    session.setId(dto.userId.toInt())
    val profiles = dto.profiles?.filter { Contact.isSupportedRoleName(it.type) }
    session.setProfileId(profiles?.firstOrNull()?.profileId?.toInt() ?: -1)
    session.setValidProfilesFromSession(profiles)
    profiles?.firstOrNull()?.let { profile ->
        val contact = Contact.fromSupportedRole(profile.type)
        contact.id = profile.profileId.toInt()
        contact.userId = dto.userId.toInt()
        session.setUserInfo(UserInfo(contact))
    }
    return session
}
