/*
 * Outcome of reading a login reply. The companion maps a message type to an outcome: a connection
 * message means success and an error message means failure.
 */
package ru.telralor.mes.api2.jabber

enum class LoginResponseParseResult {
    IS_OK,
    IS_ERROR,
    NOT_PARSED;

    companion object {
        private val map = HashMap<MessageType, LoginResponseParseResult>()

        init {
            map[MessageType.XMPP_CONNECTION] = IS_OK
            map[MessageType.XMPP_ERROR] = IS_ERROR
        }

        fun fromMessageStatus(result: MessageType): LoginResponseParseResult? {
            // Every type other than XMPP_CONNECTION and XMPP_ERROR gives null; NOT_PARSED is never
            // returned here.
            return if (map.containsKey(result)) map[result] else null
        }
    }


}
