/*
 * Receives each posted event it subscribed to, with the sender's extras passed through.
 */
package app.notification

interface NotificationObserver {
    fun onNotification(event: NotificationEvent, vararg extra: Any)
}
