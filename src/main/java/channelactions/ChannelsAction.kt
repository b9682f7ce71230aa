/*
 * Events on the channel actions stream: a reset of the channel screens, a plain refresh request,
 * and an update after the user subscribed to or unsubscribed from a publisher.
 */
package channelactions

sealed class ChannelsAction {
    object Reset : ChannelsAction()
    object Refresh : ChannelsAction()

    /**
     * publisherId is the id the subscription event reports; subscribed tells which way it went.
     */
    class Update(val publisherId: Long, val subscribed: Boolean) : ChannelsAction()
}
