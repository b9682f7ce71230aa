/*
 * Base for lesson screens that binds each screen to the current lesson conduction. onCreate
 * creates a listener and registers it with that conduction, and onDestroy unregisters it from the
 * conduction and the session manager. Both steps are skipped while isRedirecting is true. When no
 * conduction is found, a flag is set and the screen finishes itself on the next onResume.
 */
package ru.telralor.mes.ui.lesson

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.base.DeferredActionActivity
import lesson.conduction.GalriViaManager
import app.melsano.MelsaNoListener
import app.logging.AppLogger
import app.notification.NotificationEvent
import app.content3.ProfileManager
import ru.telralor.mes.app.App
import ru.telralor.mes.lesson_conduction.model.GalriVia
import app.tip.DismissView
import app.tip.LessonHostActivity

abstract class BaseLessonActivity<VB : ViewBinding> : DeferredActionActivity<VB>(), LessonHostActivity {
    private val appProfileManager = App.getAppComponent().provider
    /**
     * Resolved on first access of manager, which in this class happens only in onDestroy.
     */
    private val managerLazy = lazy { App.getSessionComponent().galriViaManager }
    private var conductionListener: MelsaNoListener? = null
    private var finishRequested = false
    private var registeredConduction: GalriVia? = null

    private val manager: GalriViaManager
        get() = managerLazy.value

    protected val profileManager: ProfileManager
        get() = appProfileManager

    protected val isFinishRequested: Boolean
        get() = finishRequested

    override val eventTypes: Set<NotificationEvent>?
        get() = null

    /**
     * Возвращает текущее проведение урока; если его нет, помечает экран к закрытию.
     */
    private fun findConduction(): GalriVia? {
        // A logged-out profile is handled like a missing conduction, so both cases end with the
        // screen marked for finishing.
        val foundConduction = if (profileManager.isLoggedIn) currentConduction() else null

        if (foundConduction != null) {
            return foundConduction
        }
        val message =
            String.format("Завершаем %s т.к. соответствующего проведения урока нет в списке conductions.",
            javaClass.simpleName)
        // The new Throwable is only passed to the log to record the call stack; nothing is thrown.
        AppLogger.warn(message, Throwable(), "LESSON_LIFECYCLE")
        finishRequested = true

        return null
    }

    private fun registerListener2() {
        conductionListener = createConductionListener()
        val conduction = findConduction()
        registeredConduction = conduction
        // The listener is created even when no conduction exists; it is then kept but attached to
        // nothing.
        conductionListener?.let {
            conduction?.registerConductionListener(it)
        }
    }

    override fun handleEvent(event: NotificationEvent, args: Array<out Any>) {
    }

    /**
     * The conduction this screen shows, or null when there is none.
     */
    protected abstract fun currentConduction(): GalriVia?

    /**
     * The listener that onCreate registers with the conduction and onDestroy removes again.
     */
    protected abstract fun createConductionListener(): MelsaNoListener?

    protected fun notifyFragments(fragments: List<Fragment>) {
        // Walks the fragment tree depth first, so tips are hidden in nested child fragments as
        // well as in top-level ones.
        for (fragment in fragments) {
            (fragment as? DismissView)?.hideTip()
            notifyFragments(fragment.childFragmentManager.fragments)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isRedirecting) {
            return
        }

        registerListener2()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isRedirecting) {
            return
        }
        val conduction = registeredConduction
        conductionListener?.let {
            conduction?.unregisterConductionListener(it)
            manager.removeConductionListener(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // The isFinishing check stops finish from being called again on a screen that is already
        // closing.
        if (finishRequested && !isFinishing) {
            finish()
        }
    }
}
