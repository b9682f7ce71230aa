/*
 * Forces a user logout by calling a registered listener at most once, holding that listener only
 * weakly so it can still be garbage-collected.
 */
package ru.telralor.mes

import app.logging.AppLogger
import java.lang.ref.WeakReference

/**
 * Используется для принудительного разлогина пользователя.
 */
class ForceLogout {

    private var handler: WeakReference<ForceLogoutListener?>? = null

    private var isLogoutCalled = false

    fun logout() {
        if (isLogoutCalled) {
            AppLogger.info("Force logout был вызван более одного раза за пользовательскую сессию", "APP_TAG")
            return
        }
        val handler: ForceLogoutListener? = handler?.get()
        if (handler == null) {
            AppLogger.info("Force logout handler == null", "APP_TAG")
            return
        }
        handler.onForceLogout()
        // Set only after the listener ran, so a call made while no live handler exists can be
        // retried later.
        isLogoutCalled = true
    }

    fun setHandler(handler: ForceLogoutListener) {
        this.handler = WeakReference<ForceLogoutListener?>(handler)
    }

    fun interface ForceLogoutListener {
        fun onForceLogout()
    }
}
