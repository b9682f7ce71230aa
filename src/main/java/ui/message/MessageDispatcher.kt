/*
 * Routes each message to the most recently set handler, which is held weakly, and falls back to
 * the toast handler when none is set or it has been collected.
 */
package ui.message

import java.lang.ref.WeakReference

class MessageDispatcher(private val defaultMessageHandler: ToastMessageHandler) {
  private var handler: WeakReference<MessageHandler>? = null

  fun removeHandler(handler: MessageHandler) {
    if (this.handler?.get() == handler)
      this.handler = null
  }

  fun dispatch(msg: String, notificationType: NotificationType) {
    return (handler?.get() ?: defaultMessageHandler).showMessage(msg, notificationType)
  }

  fun setHandler(handler: MessageHandler) {
    this.handler = WeakReference(handler)
  }
}
