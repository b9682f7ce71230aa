/*
 * Callbacks reporting a user's full name and id on room entry and exit.
 */
package ru.telralor.mes.api2.jabber

interface JabberRoomUsersObserver {
    fun onUserEnteredRoom(fullName: String, userId: Int)
    fun onUserLeftRoom(fullName: String, userId: Int)
}
