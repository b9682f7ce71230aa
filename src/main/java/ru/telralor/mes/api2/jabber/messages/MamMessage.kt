/*
 * Pairs a room name with one message's text content.
 */
package ru.telralor.mes.api2.jabber.messages

data class MamMessage(
    val room: String,
    val content: String
)
