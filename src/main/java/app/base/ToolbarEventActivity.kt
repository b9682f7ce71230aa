/*
 * Gives the toolbar activity the same event pipeline as the binding-only event activity.
 * Notification center events of types chosen by the subclass reach handleEvent only while the
 * activity is resumed. Events that arrive while it is paused are held in a synchronized list and
 * replayed in onPostResume. Events whose entity type is unavailable are dropped. Subscriptions
 * start in onCreate, unless the activity is redirecting, and end in onDestroy before the parent
 * tears down.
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

abstract class ToolbarEventActivity<VB : ViewBinding> : BaseToolbarActivity<VB>(),
    NotificationObserver, DeferredLessonListener.ReadyCheck {
    private val pendingEvents: MutableList<Pair<NotificationEvent, Array<out Any>>>
    /**
     * Flipped before super in onResume and onPause; isReady reports it to deferred lesson
     * listeners and gates event delivery.
     */
    private var isResumed = false

    init {
        pendingEvents = Collections.synchronizedList(ArrayList())
    }

    @SuppressLint("CommitPrefEdits")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A redirecting activity never subscribes, so unregistering in onDestroy only removes
        // types that were never added.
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
        // Replays under the list's lock; because the activity is resumed, each event is handled
        // rather than queued again, and the list is cleared afterward.
        synchronized(pendingEvents) {
            for (pair in pendingEvents) {
                notifyOrQueue(pair.first, true, *pair.second)
            }
        }
        pendingEvents.clear()
    }

    protected fun queueEvent(pair: Pair<NotificationEvent, Array<out Any>>) {
        pendingEvents.add(pair)
    }

    protected abstract val eventTypes: Set<NotificationEvent>?

    private fun registerNotificationEvents() {
        val eventTypes = eventTypes ?: return
        NotificationCenter.addObservers(this, ArrayList(eventTypes))
    }

    private fun unregisterNotificationEvents() {
        // A null set returns early; otherwise every type is removed for this observer.
        for (type in eventTypes ?: return) {
            NotificationCenter.removeObserver(this, type)
        }
    }

    override fun onNotification(event: NotificationEvent, vararg args: Any) {
        notifyOrQueue(event, false, *args)
    }

    /**
     * Example: an event received during onPause waits in the queue; after the next resume it is
     * handled, provided its entity type is null or not unavailable.
     */
    private fun notifyOrQueue(event: NotificationEvent, isReplay: Boolean, vararg args: Any) {
        if (isReady()) {
            val entityType = EntityType.fromEvent(event)
            if (entityType == null) {
                handleEvent(event, args)
            } else if (!entityType.isUnavailable) {
                handleEvent(event, args)
            }
        } else {
            queueEvent(Pair<NotificationEvent, Array<out Any>>(event, args))
        }
    }

    protected abstract fun handleEvent(event: NotificationEvent, args: Array<out Any>)
}
