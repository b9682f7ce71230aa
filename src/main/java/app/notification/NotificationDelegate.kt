/*
 * Lets one handler per event veto a post: returning false stops delivery to observers.
 */
package app.notification

interface NotificationDelegate {
    fun intercept(event: NotificationEvent, vararg extra: Any): Boolean
}
