/*
 * Maps a user type to its udacl header value: content developers and guests get "resh", every
 * other type "mesh".
 */
package ru.telralor.mes.api2.util

import ru.telralor.mes.api2.Profiles.UserType

fun getUdaclHeader(userType: UserType): String {
    return when (userType) {
        UserType.CONTENT_DEVELOPER, UserType.GUEST -> "resh"
        else -> "mesh"
    }
}
