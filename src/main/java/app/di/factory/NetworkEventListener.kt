/*
 * Relays network, jabber connection and lesson-state notifications from the notification center
 * into an Rx stream of events.
 */
package app.di.factory

import app.notification.NotificationEvent
import app.notification.NotificationCenter
import app.notification.NotificationObserver
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import ru.telralor.mes.utils.CollectionUtils

class NetworkEventListener : NotificationObserver {
    /**
     * Read-only view of a PublishSubject, so subscribers get only the events sent after they
     * subscribe.
     */
    val events: Observable<NotificationEvent> get() = eventSubject
    private val eventSubject = PublishSubject.create<NotificationEvent>()
    private val networkEvents: Set<NotificationEvent> = CollectionUtils.toSet(
        NotificationEvent.NETWORK_CONNECTED,
        NotificationEvent.NETWORK_LOST,
        NotificationEvent.CONNECTED_TO_JABBER,
        NotificationEvent.RECONNECTED_TO_JABBER,
        NotificationEvent.WRECK_DISCONNECT_FROM_JABBER,
        NotificationEvent.IN_LESSON_STATUS_CHANGED,
        NotificationEvent.WAITING_LESSONS_CHANGED,
        NotificationEvent.LESSON_CONDUCTION_CREATED,
        NotificationEvent.LESSON_CONDUCTION_LIFECYCLE_FINISHED
    )

    init {
        // Registers while being constructed, so notifications arrive as soon as an instance
        // exists.
        NotificationCenter.addObservers(this, networkEvents)
    }

    override fun onNotification(event: NotificationEvent, vararg extra: Any) {
        // Any extra payload is dropped, and only the event itself is emitted.
        eventSubject.onNext(event)
    }
}
