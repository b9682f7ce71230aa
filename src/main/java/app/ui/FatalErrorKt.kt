/*
 * Tells the user that the app hit a fatal error (for example after a crash restart), as a local
 * error message.
 */
package app.ui

import android.content.Context
import ui.message.NotificationType

fun Context?.notifyFatalError(messageId: Int): Unit? =
    notifyById(messageId, NotificationType.LocalError)
