/*
 * Performs the same notification queueing as the binding-based base, but for a plain
 * LoggingFragment. Registration happens in onAttach and removal in onDestroy. Notifications go
 * through dispatchEvent, which either calls onEvent immediately or stores the event until
 * onResume. The readiness rule requires being resumed, added, visible and having a view.
 */
package ru.telralor.mes.fragments

import android.content.Context
import android.util.Pair
import app.content3.ProfileManager
import app.lesson.listener.DeferredLessonListener
import app.notification.NotificationCenter
import app.notification.NotificationEvent
import app.notification.NotificationObserver
import ru.telralor.mes.model.EntityType
import ui.base.LoggingFragment

abstract class BaseEventFragment : LoggingFragment(), NotificationObserver,
    DeferredLessonListener.ReadyCheck {
    /**
     * Pending events with their argument arrays; cleared only by onResume.
     */
    private val pendingEvents: ArrayList<Pair<NotificationEvent, Array<out Any?>>> = ArrayList<Pair<NotificationEvent, Array<out Any?>>>()

    /**
     * Set false in onStop, so events arriving between stop and resume are stored instead of
     * delivered.
     */
    private var resumed: Boolean = true

    protected open fun onEvent(event: NotificationEvent, args: Array<out Any?>) {
    }

    /**
     * Subclasses return the events to observe; null skips registration and removal.
     */
    protected open val subscribedEvents: MutableSet<NotificationEvent>?
        get() = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.registerEvents()
    }

    override fun onDestroy() {
        this.unregisterEvents()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        this.resumed = true
        // The snapshot lets re-queued events be appended safely while replaying.
        val queuedEvents = ArrayList(this.pendingEvents)
        this.pendingEvents.clear()
        for (queuedEvent in queuedEvents) {
            val event = queuedEvent.first
            val args = queuedEvent.second
            // Still-unready events end up back in pendingEvents.
            this.dispatchEvent(event, true, *args)
        }
    }

    override fun onStop() {
        this.resumed = false
        super.onStop()
    }

    override fun onNotification(e: NotificationEvent, vararg args: Any) {
        dispatchEvent(e, false, *args)
    }

    // Events that arrive while the fragment is not ready are queued and replayed in onResume.
    private fun dispatchEvent(event: NotificationEvent, replay: Boolean, vararg args: Any?) {
        // Not ready: store. Ready with no EntityType: deliver. Ready with an unavailable
        // EntityType: discard.
        if (this.isReady()) {
            val entityType: EntityType? = EntityType.fromEvent(event)
            if (entityType == null) {
                onEvent(event, args)
            } else if (!entityType.isUnavailable()) {
                onEvent(event, args)
            }
        } else {
            queueEvent(Pair<NotificationEvent, Array<out Any?>>(event, args))
        }
    }

    private fun queueEvent(pair: Pair<NotificationEvent, Array<out Any?>>) {
        this.pendingEvents.add(pair)
    }

    /**
     * Also serves as DeferredLessonListener.ReadyCheck for listeners wrapping this fragment.
     */
    override fun isReady(): Boolean =
        this.resumed && this.isAdded && !this.isHidden && view != null

    private fun registerEvents() {
        val events = this.subscribedEvents
        if (events != null) {
            NotificationCenter.addObservers(this, ArrayList<NotificationEvent>(events))
        }
    }

    private fun unregisterEvents() {
        // Must match what was registered in onAttach, since it is re-read here.
        val events = this.subscribedEvents
        if (events == null) {
            return
        }
        for (event in events) {
            NotificationCenter.removeObserver(this, event)
        }
    }

    companion object {
        /**
         * Exposes the ProfileManager instance to subclasses through the companion.
         */
        val DEFAULT_SETTINGS = ProfileManager.instance
    }
}
