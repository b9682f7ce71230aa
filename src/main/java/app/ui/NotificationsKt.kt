/*
 * Shows messages through UiUtils, with ServerError as the default type. The Context variants
 * return null without showing anything when the receiver is null, and otherwise return Unit. The
 * View variants always show the message.
 */
package app.ui

import android.content.Context
import android.view.View
import ru.telralor.mes.utils.UiUtils
import ui.message.NotificationType

fun Context?.notifyById(messageId: Int, notificationType: NotificationType = NotificationType.ServerError): Unit? {
    return if (this != null) {
        UiUtils.showMessageRes(messageId, notificationType)
    } else {
        null
    }
}

fun Context?.notifyByText(text: CharSequence?, notificationType: NotificationType = NotificationType.ServerError): Unit? {
    return if (this != null) {
        UiUtils.showMessage(text.toString(), notificationType)
    } else {
        null
    }
}

fun View?.showViewMessage(messageId: Int, notificationType: NotificationType = NotificationType.ServerError) {
    // Without a view or context, the raw id number is shown as the text.
    val text = this?.context?.getString(messageId) ?: messageId.toString()
    UiUtils.showMessage(text, notificationType)
}

fun View?.showViewText(text: CharSequence?, notificationType: NotificationType = NotificationType.ServerError) {
    // A null text becomes the string "null" through toString, here and in notifyByText.
    UiUtils.showMessage(text.toString(), notificationType)
}
