/*
 * Subscribes to the notification center for event types chosen by the subclass and passes events
 * to handleEvent only while the activity is resumed. Events that arrive while it is not resumed go
 * into a synchronized list and are replayed in arrival order in onPostResume. Events that map to
 * an entity type marked unavailable are dropped instead of handled. Registration happens in
 * onCreate, unless the activity is redirecting, and is undone in onDestroy before the parent tears
 * down.
 */
package app.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Pair
import androidx.viewbinding.ViewBinding
import app.lesson.listener.DeferredLessonListener
import app.notification.NotificationCenter
import app.notification.NotificationEvent
import app.notification.NotificationObserver
import java.util.ArrayList
import java.util.Collections
import ru.telralor.mes.model.EntityType

abstract class EventBindingActivity<VB : ViewBinding> : BaseBindingActivity<VB>(),
    NotificationObserver, DeferredLessonListener.ReadyCheck {

    private val pendingEvents: MutableList<Pair<NotificationEvent, Array<out Any>>>
    /**
     * Set before super in onResume and cleared before super in onPause, so isReady changes at the
     * edges of the resumed state.
     */
    private var isResumed = false

    init {
        pendingEvents = Collections.synchronizedList(
            ArrayList()
        )
    }

    @SuppressLint("CommitPrefEdits")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isRedirecting) return

        registerNotificationEvents()
    }

    override fun onDestroy() {
        unregisterNotificationEvents()
        super.onDestroy()
    }

    override fun onResume() {
        isResumed = true
        super.onResume()
    }

    override fun onPause() {
        isResumed = false
        super.onPause()
    }

    override fun isReady(): Boolean {
        return isResumed
    }

    override fun onPostResume() {
        super.onPostResume()
        // Holds the list's lock while replaying; isResumed is already true, so each event goes to
        // handleEvent instead of being queued again.
        synchronized(pendingEvents) {
            for (pair in pendingEvents) {
                notifyOrQueue(pair.first, true, *pair.second)
            }
        }
        // Emptied after the loop so replayed events are not delivered a second time on a later
        // resume.
        pendingEvents.clear()
    }

    protected fun queueEvent(pair: Pair<NotificationEvent, Array<out Any>>) {
        pendingEvents.add(pair)
    }

    protected abstract val eventTypes: Set<NotificationEvent>?

    private fun registerNotificationEvents() {
        // A null set means no subscriptions; onDestroy reads the same getter again to remove each
        // type.
        val eventTypes = eventTypes ?: return
        NotificationCenter.addObservers(this, ArrayList(eventTypes))
    }

    private fun unregisterNotificationEvents() {
        val eventTypes = eventTypes ?: return
        for (type in eventTypes) {
            NotificationCenter.removeObserver(this, type)
        }
    }

    override fun onNotification(event: NotificationEvent, vararg args: Any) {
        notifyOrQueue(event, false, *args)
    }

    private fun notifyOrQueue(
        event: NotificationEvent,
        isReplay: Boolean,
        vararg args: Any
    ) {
        // Example: an event arriving while paused is queued; on the next onPostResume it is
        // handled, provided its entity type is null or available.
        if (isReady()) {
            val entityType = EntityType.fromEvent(event)
            // Events without an entity type are always handled; events with one are handled only
            // when it is not unavailable.
            if (entityType == null) {
                handleEvent(event, args)
            } else if (!entityType.isUnavailable) {
                handleEvent(event, args)
            }
        } else {
            queueEvent(Pair(event, args))
        }
    }

    protected abstract fun handleEvent(event: NotificationEvent, args: Array<out Any>)

}
