/*
 * Base activity for screens that need a logged-in session. When no session component exists, it
 * finishes at once, unless it is the login screen or a subclass opts out. While resumed, it
 * receives app messages and force-logout calls as their handler, and starts the lesson
 * foreground service on ASSIGN_LESSON_SERVICE events. Handlers and observers are added in onResume
 * and removed in onPause.
 */
package ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.config.AppConfig
import app.di4.injectSingleton
import app.di5.ActivityComponent
import app.mvp.delegate.StatefulMvpDelegate
import app.notification.NotificationCenter
import app.notification.NotificationEvent
import app.notification.NotificationObserver
import app.notify.NotificationToast
import app.scheduling.SessionComponentHolder
import moxy.MvpDelegate
import ru.telralor.mes.ForceLogout.ForceLogoutListener
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.lesson_conduction.LessonService
import ru.telralor.mes.main.ui.activity.MainActivity
import ru.telralor.mes.user.auth.login.ui.activity.LoginActivity
import ui.message.MessageDispatcher
import ui.message.MessageHandler
import ui.message.NotificationType

abstract class SessionActivity : OrientationActivity(), ForceLogoutListener, MessageHandler {

    private val eventBus: MessageDispatcher by injectSingleton { eventBus }
    private val sessionState: SessionComponentHolder by injectSingleton { sessionCache }
    private val sessionHolder: AppConfig by injectSingleton { cacheStorage }
    /**
     * Subclasses override this with false to run without a session.
     */
    open val isSessionRequired: Boolean get() = true

    private val lessonNotifier: NotificationObserver by lazy {
        createLessonNotifier()
    }

    val appComponent: ActivityComponent by lazy {
        App.getSessionComponent().activityComponent
    }

    /**
     * Computed once, on first access, which can be getMvpDelegate before onCreate, so the answer
     * stays fixed for this instance.
     */
    val isRedirecting: Boolean
            by lazy { this !is LoginActivity && sessionState.getSessionComponent() == null && isSessionRequired }

    /**
     * While redirecting, a StatefulMvpDelegate replaces the default delegate.
     */
    override fun getMvpDelegate(): MvpDelegate<*> =
        if (isRedirecting) StatefulMvpDelegate(this) else super.getMvpDelegate()

    override fun onCreate(savedInstanceState: Bundle?) {
        if (isRedirecting) {
            // Null is passed so no saved state is restored into an activity that is about to
            // finish.
            super.onCreate(null)
            finish()
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        // Undoes the onResume registrations, so only the resumed activity receives messages and
        // lesson events.
        eventBus.removeHandler(this)
        NotificationCenter.removeObserver(lessonNotifier, NotificationEvent.ASSIGN_LESSON_SERVICE)
    }

    override fun onResume() {
        super.onResume()
        eventBus.setHandler(this)
        // The force-logout handler is set only while a session component exists.
        sessionState.getSessionComponent()?.forceLogout?.setHandler(this)
        NotificationCenter.addObserver(lessonNotifier, NotificationEvent.ASSIGN_LESSON_SERVICE)
        hideResetSession()
    }

    private val resetSessionContainer: View? get() = findViewById(R.id.resetSessionContainer)

    private fun hideResetSession() {
        val view: View? = resetSessionContainer
    }

    private fun createLessonNotifier() = object : NotificationObserver {
        override fun onNotification(event: NotificationEvent, vararg extra: Any) {
            // Uses the first payload value when it is an Int, otherwise 0. An event with no
            // payload or a String payload starts the service with index 0.
            val index = extra.firstOrNull() as? Int ?: 0
            Intent(this@SessionActivity, LessonService::class.java)
                .putExtra(INSTANTIATION_INDEX, index)
                .let { ContextCompat.startForegroundService(this@SessionActivity, it) }
        }
    }

    override fun onForceLogout() {
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward, closes the activities
        // above it and hands it this intent instead of creating a new instance.
        val intent = Intent(this, MainActivity::class.java)
            .setAction(ACTION_EXIT_TO_LOGIN)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    override fun showMessage(msg: String, notificationType: NotificationType) {
        // Posted to the main thread, so callers on any thread can show the toast.
        runOnUiThread {
            NotificationToast.show(this, msg, notificationType)
        }
    }

    companion object {
        private const val ACTION_EXIT_TO_LOGIN = "ACTION_EXIT_TO_LOGIN"
        private const val INSTANTIATION_INDEX = "INSTANTIATION_INDEX"
    }
}
