/*
 * Holds a partial wake lock, tagged with the runtime class name, that keeps the CPU running while
 * the screen may turn off; call acquireWakeLock before the work and releaseWakeLock after it.
 */
package ru.telralor.mes.utils

import android.content.Context
import android.os.PowerManager

/**
 * Класс для частичной блокировки CPU от ухода в спящий режим.
 */
open class WakeLockManager(context: Context) {

    private val appContext: Context = context.applicationContext
    private var wakeLock: PowerManager.WakeLock? = null

    fun acquireWakeLock() {
        val powerManager = appContext.getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this::class.java.name).also {
            it.acquire()
        }
    }

    fun releaseWakeLock() {
        wakeLock?.let { if (it.isHeld()) it.release() }
    }
}
