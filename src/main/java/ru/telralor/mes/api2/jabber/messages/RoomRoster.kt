/*
 * Keeps a per-room registry of users keyed by id, each holding one or more nick/resource pairs,
 * and updates it one Roster at a time through applyRoster. applyRoster drops rosters for other
 * rooms or user id 0, then routes by action and by whether the id is known to the enter,
 * repeat-enter or exit helper; each helper changes the map and posts a NotificationCenter event.
 * The query methods read the same map to list other participants, find a moderator on a
 * non-ibclient resource, or test membership.
 */
package ru.telralor.mes.api2.jabber.messages

import app.logging.AppLogger
import app.notification.NotificationCenter
import app.notification.NotificationEvent

class RoomRoster(var room: String) {
    /**
     * Maps user id to its RoomUser; an exit that leaves a user with no resources removes the id.
     */
    private val users: HashMap<Int, RoomUser> = HashMap()
    /**
     * Only called when the id is absent, so it creates the RoomUser with the roster's nick, role
     * and first resource.
     */
    private fun applyEnterAction(id: Int, roster: Roster) {
        val ru = RoomUser(roster.nick, id, roster.role)
        ru.addNickResource(RoomUser.NickResource(roster.nick, roster.resource))
        users[id] = ru
        debug("Пользователь $id вошел в комнату $room ресурсом ${roster.resource}")
        // Rosters without a jid (user 0, no resource) are dropped by applyRoster, so the resource
        // is set here; orEmpty only meets the non-null extras of postNotification.
        NotificationCenter.postNotification(NotificationEvent.JABBER_USER_ENTERED_ROOM, id, room, roster.resource.orEmpty())
    }

    /**
     * While other resources remain, the user stays and gets the one-more-resource event; the last
     * resource going drops the id with the plain left-room event.
     */
    private fun applyExitAction(ru: RoomUser, id: Int, roster: Roster) {
        val r = roster.resource
        error("Убираем ресурс $r пользователя $id из комнаты $room")
        ru.removeResource(r)
        if (ru.hasResources()) {
            debug("Пользователь $id вышел из комнаты $room ресурсом $r")
            NotificationCenter.postNotification(
                NotificationEvent.JABBER_USER_LEFT_ROOM_WITH_1_MORE_RESOURCE,
                id,
                room,
                roster.resource.orEmpty()
            )
        } else {
            debug("Пользователь $id вышел из комнаты $room")
            users.remove(id)
            NotificationCenter.postNotification(NotificationEvent.JABBER_USER_LEFT_ROOM, id, room)
        }
    }

    private fun applyRepeatEnterAction(ru: RoomUser, id: Int, roster: Roster) {
        debug("Пользователь $id вошел в комнату $room еще 1м ресурсом ${roster.resource}")
        // The role is only raised here, from participant to moderator, and never lowered, so a
        // later participant presence does not demote a known moderator.
        if (ru.role == RoomUser.Role.PARTICIPANT && roster.role == RoomUser.Role.MODERATOR) {
            AppLogger.warn(
                "Роль пользователя $id в локальном ростере - ${ru.role}, а во вновь приехавшем - ${roster.role}, " +
                        "вручную сделаем пользователя модератором."
            )
            ru.role = RoomUser.Role.MODERATOR
        }
        ru.addNickResource(RoomUser.NickResource(roster.nick, roster.resource))
        NotificationCenter.postNotification(
            NotificationEvent.JABBER_USER_ENTERED_ROOM_WITH_1_MORE_RESOURCE,
            id,
            room,
            roster.resource.orEmpty(),
            ru.resources
        )
    }

    fun applyRoster(roster: Roster) {
        // Rooms match case-insensitively; a roster for another room is logged and ignored.
        if (!roster.room.equals(room, ignoreCase = true)) {
            error("Получили ростер с комнатой ${roster.room}, находясь в комнате $room")
            return
        }
        val id = roster.userId
        if (id == 0) {
            debug("userId 0, видимо, учитель вылогинивается. Нам не интересен логаут учителя, не обрабатываем ростер.")
            return
        }
        val ru = users[id]
        when (roster.action) {
            // An unknown action is handled as an enter.
            Roster.Action.UNKNOWN, Roster.Action.ENTER ->
                if (ru == null) {
                    applyEnterAction(id, roster)
                } else {
                    applyRepeatEnterAction(ru, id, roster)
                }

            Roster.Action.EXIT ->
                if (ru == null) {
                    // An exit for an unknown id changes nothing and is only logged.
                    error("Как мог выйти ресурс пользователя, которого нет у нас в реестре?")
                } else {
                    applyExitAction(ru, id, roster)
                }
        }
    }

    fun clear() {
        debug("Очищаем ростер комнаты $room")
        users.clear()
    }

    fun getOtherMUCUserIds(
        currentSessionUserId: Int,
        myResource: String,
        includeWeb: Boolean
    ): Set<Int> {
        // With includeWeb the live map is used as is; only its keys are copied below, so the map
        // itself is not altered.
        val usersMap: MutableMap<Int, RoomUser> = if (includeWeb) {
            // Всех
            users
        } else {
            // Без пользователей, у которых все ресурсы ibclient
            val res = users.toMutableMap() // HashMap<Int, RoomUser> -> MutableMap<Int, RoomUser>
            val it = res.iterator()
            while (it.hasNext()) {
                val userEntry = it.next()
                val resources = userEntry.value.resources
                // Проверяем, что есть хотя бы один ресурс не ibclient
                val hasNonClientResource = resources.any { !it.resource.lowercase().contains(IB_CLIENT) }
                if (!hasNonClientResource) {
                    it.remove()
                }
            }
            res
        }

        // Убираем ресурс текущей сессии
        val userIds: MutableSet<Int> = usersMap.keys.toMutableSet()
        // Looks in the full map, so the check runs even if the filter removed the user. Example:
        // resources {a} with myResource a removes the id, while {a, b} keeps it.
        val roomUser = users[currentSessionUserId]
        if (roomUser != null && roomUser.containsResource(myResource)) {
            val currUserResDiffWithNameAndResource =
                roomUser.resources.firstOrNull { it.resource != myResource }
            if (currUserResDiffWithNameAndResource == null) {
                // Других ресурсов у текущего пользователя нет, убираем его
                userIds.remove(currentSessionUserId)
            }
        } else {
            error("Почему в пользователе комнаты с ид текущей сессии нет ресурса текущей сессии?")
        }
        return userIds
    }

    fun hasModeratorsAmongMUCUsers(): Boolean {
        debug("Trying to find teacher among $users")
        // True only when some moderator has at least one resource without ibclient in it.
        val moderator = users.values
            .filter { it.role == RoomUser.Role.MODERATOR }
            .flatMap { it.resources }
            .find { !it.resource.lowercase().contains(IB_CLIENT) }
        return moderator != null
    }

    fun contains(id: Int, resource: String): Boolean {
        val ru = users[id]
        return ru?.containsResource(resource) ?: false
    }

    fun debug(msg: String) {
        AppLogger.debug(msg, "ROSTERS")
    }

    fun error(msg: String) {
        // A fresh Throwable is passed so the log records the caller's stack trace.
        AppLogger.error(msg, Throwable(), "ROSTERS")
    }

    override fun toString(): String {
        return "RoomRoster {" +
                "room=" + room +
                ", users=" + users +
                '}'
    }

    companion object {
        const val IB_CLIENT = "ibclient"
    }
}
