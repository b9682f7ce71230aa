/*
 * Extension predicates on UserSessionData that each compare its userType with one
 * Profiles.UserType value. The combined checks OR two of them, and favoriteKey uses isPupil to
 * choose a key string.
 */
package user.roles

import ru.telralor.mes.api2.Profiles
import app.di3.UserSessionData

fun UserSessionData.isPupil(): Boolean {
    return userType == Profiles.UserType.PUPIL
}

fun UserSessionData.isTeacher(): Boolean {
    return userType == Profiles.UserType.TEACHER
}

fun UserSessionData.isGuest(): Boolean {
    return userType == Profiles.UserType.GUEST
}

fun UserSessionData.isAuthor(): Boolean {
    return userType == Profiles.UserType.AUTHOR
}

fun UserSessionData.isParent(): Boolean {
    return userType == Profiles.UserType.PARENT
}

/**
 * A combined check is true when either single check matches. A content developer therefore passes
 * both isTeacherOrContentDeveloper and isGuestOrContentDeveloper.
 */
fun UserSessionData.isPupilOrParent(): Boolean {
    return isPupil() || isParent()
}

fun UserSessionData.isTeacherOrContentDeveloper(): Boolean {
    return isTeacher() || isContentDeveloper()
}

fun UserSessionData.isGuestOrContentDeveloper(): Boolean {
    return isGuest() || isContentDeveloper()
}

fun UserSessionData.isContentDeveloper(): Boolean {
    return userType == Profiles.UserType.CONTENT_DEVELOPER
}

/**
 * Pupils get their own key; every other user type, parents included, shares the plain one.
 */
fun UserSessionData.favoriteKey(): String {
    return if (isPupil()) "favorite_student" else "favorite"
}
