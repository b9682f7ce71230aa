/*
 * Categories a message can carry: server error, local error or success.
 */
package ui.message

enum class NotificationType {
  ServerError, LocalError, Success
}
