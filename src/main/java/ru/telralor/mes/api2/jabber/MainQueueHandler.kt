/*
 * Runs actions on the Android main thread through one Handler bound to the main Looper. Posted and
 * delayed actions go through the queue, and removal works on the same handler, so only actions
 * posted here can be cancelled.
 */
package ru.telralor.mes.api2.jabber

import android.os.Handler
import android.os.Looper

class MainQueueHandler : QueueHandler {

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Runs the action at once and returns true when already on the main thread; otherwise it
     * queues it and returns the result of post().
     */
    fun runOnUi(action: Runnable): Boolean {
        return if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run()
            true
        } else {
            return handler.post(action)
        }
    }

    override fun post(action: Runnable): Boolean {
        return handler.post(action)
    }

    override fun postDelayed(action: Runnable, delayMillis: Long): Boolean {
        return handler.postDelayed(action, delayMillis)
    }

    override fun removeActions(action: Runnable) {
        handler.removeCallbacks(action)
    }

    override fun removeAllActions() {
        // A null token clears every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
    }
}
