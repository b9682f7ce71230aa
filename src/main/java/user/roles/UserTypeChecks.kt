/*
 * Extension predicates on UserSessionData that each compare its userType with one
 * Profiles.UserType value. The combined checks OR two of them, and favoriteKey uses isPupil to
 * choose a key string.
 */
package user.roles

import ru.telralor.mes.api2.Profiles
import app.di3.UserSessionData

fun UserSessionData.isPupil(): Boolean {
    return type == Profiles.UserType.PUPIL
}

fun UserSessionData.isTeacher(): Boolean {
    return type == Profiles.UserType.TEACHER
}

fun UserSessionData.isGuest(): Boolean {
    return type == Profiles.UserType.GUEST
}

fun UserSessionData.isAuthor(): Boolean {
    return type == Profiles.UserType.AUTHOR
}

fun UserSessionData.isParent(): Boolean {
    return type == Profiles.UserType.PARENT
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
    return type == Profiles.UserType.CONTENT_DEVELOPER
}

/**
 * Pupils get their own key; every other user type, parents included, shares the plain one.
 */
fun UserSessionData.favoriteKey(): String {
    return if (isPupil()) "favorite_student" else "favorite"
}

/**
 * The same checks in the call form UserTypeChecks.isTeacher(userSessionData).
 */
object UserTypeChecks {
    fun isPupil(user: UserSessionData): Boolean = user.isPupil()
    fun isTeacher(user: UserSessionData): Boolean = user.isTeacher()
    fun isGuest(user: UserSessionData): Boolean = user.isGuest()
    fun isAuthor(user: UserSessionData): Boolean = user.isAuthor()
    fun isPupilOrParent(user: UserSessionData): Boolean = user.isPupilOrParent()
    fun isTeacherOrContentDeveloper(user: UserSessionData): Boolean = user.isTeacherOrContentDeveloper()
    fun isGuestOrContentDeveloper(user: UserSessionData): Boolean = user.isGuestOrContentDeveloper()
    fun isContentDeveloper(user: UserSessionData): Boolean = user.isContentDeveloper()
}
