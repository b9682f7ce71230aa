/*
 * Invite message whose room is read from the required "room" key of details, or given directly,
 * which leaves details empty.
 */
package ru.telralor.mes.api2.jabber.messages

import ru.telralor.mes.api2.jabber.MessageType

class InvitationMessage : CommonMessage {
    val room: String

    constructor(src: CommonMessage) : super(src) {
        room = details.getString("room")
    }

    constructor(room: String) : super(type = MessageType.XMPP_MUC_INVITE) {
        this.room = room
    }

    override fun toString(): String {
        return "InvitationMessage [room=$room]"
    }
}
