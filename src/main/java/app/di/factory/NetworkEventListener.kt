/*
 * Relays network, jabber connection and lesson-state notifications from the notification center
 * into an Rx stream of events.
 */
package app.di.factory

import app.notification.Event
import app.notification.NotificationCenter
import app.notification.NotificationObserver
import ja.Observable
import kb.PublishSubject
import ru.telralor.mes.utils.CollectionUtils

class NetworkEventListener : NotificationObserver {
    /**
     * Read-only view of a PublishSubject, so subscribers get only the events sent after they
     * subscribe.
     */
    val events: Observable<Event> get() = eventSubject
    private val eventSubject = PublishSubject.create<Event>()
    private val networkEvents: Set<Event> = CollectionUtils.asSet(
        Event.NETWORK_CONNECTED,
        Event.NETWORK_LOST,
        Event.CONNECTED_TO_JABBER,
        Event.RECONNECTED_TO_JABBER,
        Event.WRECK_DISCONNECT_FROM_JABBER,
        Event.IN_LESSON_STATUS_CHANGED,
        Event.WAITING_LESSONS_CHANGED,
        Event.LESSON_CONDUCTION_CREATED,
        Event.LESSON_CONDUCTION_LIFECYCLE_FINISHED
    )

    init {
        // Registers while being constructed, so notifications arrive as soon as an instance
        // exists.
        NotificationCenter.addObservers(this, networkEvents)
    }

    override fun onNotification(event: Event, vararg extra: Any) {
        // Any extra payload is dropped, and only the event itself is emitted.
        eventSubject.onNext(event)
    }
}
