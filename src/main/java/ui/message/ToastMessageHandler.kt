/*
 * Shows every message as a short toast and ignores the notification type entirely.
 */
package ui.message

import android.content.Context
import android.widget.Toast

class ToastMessageHandler(private val context: Context) : MessageHandler {
  override fun showMessage(msg: String, notificationType: NotificationType) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
  }
}
