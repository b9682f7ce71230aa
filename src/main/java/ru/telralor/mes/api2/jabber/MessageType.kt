/*
 * Lists the chat command and event kinds. Each name turns into its wire form, lower case with
 * dots, such as "xmpp.muc.roster". fromString maps that form back, and the factory and parser use
 * both directions.
 */
package ru.telralor.mes.api2.jabber

enum class MessageType {
    XMPP_CONNECTION,
    XMPP_ERROR,
    XMPP_PRESENCE,
    XMPP_MUC_JOIN,
    XMPP_MUC_INVITE,
    XMPP_MUC_ROSTER,
    XMPP_MUC_MESSAGE,
    XMPP_MUC_DESTROY,
    XMPP_MAM_QUERY,
    XMPP_MAM_MESSAGE,
    XMPP_MUC_LEAVE,
    XMPP_PING,

    ;

    companion object {
        /**
         * Matching ignores case but needs dots: "XMPP.MUC.JOIN" gives XMPP_MUC_JOIN, while
         * "xmpp_muc_join" gives null.
         */
        fun fromString(str: String): MessageType? {
            for (messageType in values()) {
                if (messageType.toString().equals(str, ignoreCase = true)) {
                    return messageType
                }
            }
            return null
        }
    }

    /**
     * Example: XMPP_MAM_QUERY becomes "xmpp.mam.query".
     */
    override fun toString(): String {
        return super.toString()
            .lowercase()
            .replace('_', '.')
    }
}
