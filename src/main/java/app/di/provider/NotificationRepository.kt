/*
 * Notification messages through the API: the list of messages for this platform, and a message's
 * read status, created (POST) the first time and changed (PUT) after that.
 */
package app.di.provider

import api.MesApiService
import io.reactivex.Single
import ru.telralor.mes.notification.core.model.NotificationMessageDTO
import ru.telralor.mes.notification.core.model.NotificationMessageInfoDTO

class NotificationRepository(private val api: MesApiService) {

    fun loadNotifications(): Single<List<NotificationMessageDTO>> = api.getNotificationMessages()

    fun createReadStatus(messageId: Long, data: Map<String, Any>): Single<NotificationMessageInfoDTO> =
        api.postMessage(messageId, data)

    fun changeReadStatus(messageId: Long, data: Map<String, Any>): Single<NotificationMessageInfoDTO> =
        api.updateMessage(messageId, data)
}
