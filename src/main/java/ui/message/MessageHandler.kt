/*
 * Single-method contract for showing a message with its notification type.
 */
package ui.message

interface MessageHandler {
  fun showMessage(msg: String, notificationType: NotificationType)
}
