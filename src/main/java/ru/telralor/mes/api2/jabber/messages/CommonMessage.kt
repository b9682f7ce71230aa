/*
 * Holds a message type with a JSON details object; the copy constructor shares the source's
 * JSONObject instead of cloning it.
 */
package ru.telralor.mes.api2.jabber.messages

import org.json.JSONObject
import ru.telralor.mes.api2.jabber.MessageType

open class CommonMessage {

    val type: MessageType
    val details: JSONObject

    constructor(type: MessageType, details: JSONObject = JSONObject()) {
        this.type = type
        this.details = details
    }

    constructor(src: CommonMessage) {
        type = src.type
        details = src.details
    }
}
