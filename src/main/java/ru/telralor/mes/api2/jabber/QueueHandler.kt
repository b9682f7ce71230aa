/*
 * Lets actions be scheduled and cancelled without tying callers to Android's Handler.
 */
package ru.telralor.mes.api2.jabber

interface QueueHandler {
    fun post(action: Runnable): Boolean

    fun postDelayed(action: Runnable, delayMillis: Long): Boolean

    fun removeActions(action: Runnable)

    fun removeAllActions()
}
