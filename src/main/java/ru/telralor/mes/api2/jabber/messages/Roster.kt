/*
 * One presence update: a user id, nick, role and resource entering or leaving a room.
 */
package ru.telralor.mes.api2.jabber.messages

data class Roster(
    val room: String,
    val nick: String,
    val role: RoomUser.Role?,
    val userId: Int,
    val resource: String?,
    val action: Action
) {
    enum class Action {
        ENTER,
        EXIT,
        UNKNOWN
    }
}
