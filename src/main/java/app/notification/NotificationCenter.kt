/*
 * Acts as a process-wide publish/subscribe hub keyed by NotificationEvent. A post first goes to
 * the event's optional delegate, which can block it. If it is allowed, every observer of that
 * event is called synchronously on the posting thread. All public methods lock the same object, so
 * observers run while that lock is held.
 */
package app.notification

import app.logging.AppLogger

object NotificationCenter {
    private val observersByEvent: MutableMap<NotificationEvent, MutableSet<NotificationObserver>> = LinkedHashMap()
    private val delegatesByEvent: MutableMap<NotificationEvent, NotificationDelegate> = LinkedHashMap()

    /**
     * Pre-filling a set for every constant means that lookups for a non-null event never find a
     * missing entry.
     */
    init {
        for (event in NotificationEvent.values()) {
            observersByEvent[event] = HashSet<NotificationObserver>()
        }
    }

    private fun dispatchToDelegate(event: NotificationEvent?, vararg extra: Any): Boolean {
        if (event == null) {
            logError("Event не должен быть null")
            return false
        }

        val delegate = delegatesByEvent[event]
        // With no delegate the event passes; with one, its answer decides.
        return delegate?.intercept(event, *extra) ?: true
    }

    @JvmStatic
    @Synchronized
    fun postNotification(event: NotificationEvent?, vararg extra: Any) {
        if (dispatchToDelegate(event, *extra) && event != null) {
            // Iterating a copy lets an observer add or remove observers, itself included, from
            // inside onNotification without disturbing the loop.
            observersByEvent[event]?.toList()?.forEach {
                it.onNotification(event, *extra)
            }
        } else {
            logError("Неверные параметры для события $event")
        }
    }

    @JvmStatic
    @Synchronized
    fun setDelegate(event: NotificationEvent, delegate: NotificationDelegate) {
        // Replaces any earlier delegate, so each event has at most one.
        delegatesByEvent[event] = delegate
    }

    @JvmStatic
    @Synchronized
    fun addObserver(observer: NotificationObserver, event: NotificationEvent) {
        // The HashSet ignores a second registration of the same observer, and the order of
        // delivery is unspecified.
        observersByEvent[event]?.add(observer)
    }

    @JvmStatic
    @Synchronized
    fun addObservers(observer: NotificationObserver, events: Collection<NotificationEvent>) {
        for (event in events) {
            addObserver(observer, event)
        }
    }

    @JvmStatic
    @Synchronized
    fun removeObserver(observer: NotificationObserver, event: NotificationEvent) {
        observersByEvent[event]?.remove(observer)
    }

    @JvmStatic
    @Synchronized
    fun removeObservers(observer: NotificationObserver, events: Set<NotificationEvent>?) {
        // A null set makes this a no-op.
        if (events != null) {
            for (event in events) {
                removeObserver(observer, event)
            }
        }
    }

    private fun logError(s: String) {
        AppLogger.error(s, "NOTIFICATION_MANAGER")
    }
}
