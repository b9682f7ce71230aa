/*
 * Keeps a foreground service running while a lesson conduction is in progress. onStartCommand
 * looks up the conduction by the index passed in the start intent, registers a state listener on
 * it and posts a notification whose id is the lesson template id. The listener then drives the
 * service: a finished lifecycle stops it, an opening activity for a conduction that is not
 * attached restarts it with that conduction's index, and listening to messages refreshes the
 * notification. currentConduction holds the single attached conduction, and detachConduction runs
 * before a new one is attached and on destroy.
 */
package ru.telralor.mes.lesson_conduction

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.book.content.BitmapUtils
import app.di3.BooleanValue
import app.di3.UserSessionData
import app.melsano.EmptyMelsaNoListener
import app.logging.AppLogger
import app.notifications3.NotificationChannelHelper
import io.reactivex.rxkotlin.addTo
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import lesson.conduction.GalriViaManager
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.lesson_conduction.model.GalriVia
import ru.telralor.mes.lesson_conduction.states.MelsaNo
import ru.telralor.mes.lesson_conduction.states.MelsaNoType
import ru.telralor.mes.model.LessonTemplate
import ru.telralor.mes.user.auth.login.ui.activity.LoginActivity
import ui.helpers.createActivityPendingIntent
import user.roles.isTeacherOrContentDeveloper

/** Класс, представляющий собой foreground-service, используемый для обеспечения корректной работы приложения при проведении уроков.
 * При открытии активити урока проверяем, что проведение урока присоединено к сервису, и переприсоединяем, если нет. */
class LessonService : Service() {
    /**
     * Set by injectComponent in onCreate. All four injected fields stay null if injection fails,
     * so every use goes through a null check.
     */
    @set:Inject
    var context: Context? = null

    @set:Inject
    var conductionManager: GalriViaManager? = null

    @set:Inject
    var lessonHost: BooleanValue? = null

    @set:Inject
    var userSessionData: UserSessionData? = null

    /**
     * The conduction that conductionListener is registered on. restartServiceIfNeeded compares
     * against it to tell whether a conduction opening its activity is already attached.
     */
    private var currentConduction: GalriVia? = null

    private val disposables = CompositeDisposable()

    /**
     * Registered in startLesson and removed in detachConduction, which startLesson calls first, so
     * at most one conduction holds this listener at a time.
     */
    private val conductionListener = object : EmptyMelsaNoListener() {
        override fun onStatusChanged(
            conduction: GalriVia,
            oldState: MelsaNo,
            newState: MelsaNo
        ) {
            super.onStatusChanged(conduction, oldState, newState)
            when {
                newState.state === MelsaNoType.LIFECYCLE_FINISHED -> {//отключаем сервис
                    stopSelf()
                }
                newState.state === MelsaNoType.OPENING_ACTIVITY -> {
                    //реинициализировать сервис после соединения с новым уроком
                    restartServiceIfNeeded(conduction)
                }
                newState.state === MelsaNoType.LISTENING_MESSAGES -> {//уроке включен, обновляем notification
                    // Calling startForeground again with the same template id replaces the
                    // existing notification, so its text follows the new state.
                    startForeground(
                        conduction.lessonTemplateId,
                        buildNotification(conduction)
                    )
                }
            }
        }
    }

    /**
     * The service is only started, never bound, so binding returns null.
     */
    override fun onBind(intent: Intent): IBinder? = null

    private fun restartServiceIfNeeded(conduction: GalriVia) {
        // Nothing happens when context was not injected.
        context?.let { context ->
            val needToRestart =
                currentConduction != conduction //это не текущий урок. Показываем лог ошибки. Подписываем.
                && userSessionData?.isTeacherOrContentDeveloper() ?: false
                && !conduction.isPreview
            // The restart needs three things: the conduction differs from the attached one, the
            // session user is a teacher or content developer (false when session data is missing),
            // and the conduction is not a preview. For example, with currentConduction null and a
            // teacher's non-preview conduction, all three pass.
            if (needToRestart) {
                val exceptionComment =
                    "Обнаружили, что на момент открытия активити экземпляр проведения урока ($conduction) не был подписан на сервис урока. Это может быть только в случае, если мы восстанавливаем урок после релогина. Присоединим проведение урока к сервису урока."
                // A fresh Throwable records the stack at this point for the log.
                AppLogger.warn(exceptionComment, Throwable(), LESSON_LIFECYCLE)
                AppLogger.debug(
                    "Пытаемся заассайнить в LessonService экземпляр проведения урока: $conduction",
                    Throwable(),
                    LESSON_LIFECYCLE
                )
                // The new start command reaches onStartCommand, which detaches the old conduction
                // and attaches the one with this instantiation index.
                val intent = Intent(this.context, LessonService::class.java)
                intent.putExtra(INSTANTIATION_INDEX, conduction.instantiationIndex)
                // On API 26 and above, a service started this way must call startForeground
                // promptly; startLesson does so once the conduction is found.
                ContextCompat.startForegroundService(context, intent)
            }
        }
    }

    /**
     * A bare notification used when the context, the conduction manager or the conduction is missing. On API 26
     * and above the builder takes a channel argument, so the two constructors are split by SDK
     * level.
     */
    private fun createFallbackNotification(): Notification {
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelHelper
                .createNotificationBuilder(applicationContext, NotificationChannelHelper.NotificationCategory.LESSON)
        } else {
            NotificationCompat.Builder(applicationContext)
        }
        return builder.setSmallIcon(R.drawable.ic_lesson_service).build()
    }

    /**
     * The title comes from the template name or a not-ready placeholder, and the text from the
     * current state. Tapping opens LoginActivity's start intent. A null context falls through to
     * createFallbackNotification, so a notification is always returned.
     */
    private fun buildNotification(conduction: GalriVia): Notification {
        val context: Context? = context
        return if (context != null) {
            val intent = LoginActivity.loginIntent(this)
            val pendingIntent = intent.createActivityPendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT)
            val builder = NotificationChannelHelper
                .createNotificationBuilder(context, NotificationChannelHelper.NotificationCategory.LESSON)
                .setContentTitle(
                    lessonName(
                        conduction.getLessonTemplate(true),
                        context
                    )
                )
                .setLargeIcon(BitmapUtils.loadResourceBitmap(R.drawable.ic_notification))
                .setSmallIcon(R.drawable.ic_lesson_service)
                .setContentIntent(pendingIntent)
            // The text reflects the state at build time. It only changes when the notification is
            // rebuilt, e.g. on LISTENING_MESSAGES.
            builder.setContentText(conduction.state.text)
            builder.build()
        } else {
            null
        } ?: createFallbackNotification()
    }

    private fun lessonName(
        lessonTemplate: LessonTemplate?,
        context: Context
    ): String {
        // A null template or a null name both yield the placeholder string.
        return (lessonTemplate?.name
            ?: context.getString(R.string.lesson_info_not_ready_yet))
    }

    private fun fakeStart() {
        AppLogger.info("LessonService.onFakeStart", LESSON_LIFECYCLE)
        //менеджер проведения уроков недоступен, необходимо сразу стартовать фоновый режим и останавливать
        startForeground(FOREGROUND_SERVICE_NOTIFICATION_ID, createFallbackNotification())
        stopSelf()
    }

    private fun startLesson(
        intent: Intent,
        manager: GalriViaManager
    ) {
        AppLogger.info("LessonService.onStart", LESSON_LIFECYCLE)
        // Removes the listener from any previously attached conduction, so a restart never leaves
        // two conductions reporting to this service.
        detachConduction()
        val instantiationIndex =
            intent.getIntExtra(INSTANTIATION_INDEX, DEFAULT_INSTANTIATION_INDEX)
        val conduction = manager.findByInstantiationIndex(instantiationIndex)
        // Assigned even when null, so a failed lookup leaves nothing attached.
        currentConduction = conduction
        if (conduction == null) {
            AppLogger.info(
                "Видимо, проведение урока закончилось, пока запускался сервис. Останавливаем сервис.",
                LESSON_LIFECYCLE
            )
            startForeground(FOREGROUND_SERVICE_NOTIFICATION_ID, createFallbackNotification())
            stopSelf()
        } else {
            conduction.registerConductionListener(conductionListener)
            // The template id doubles as the notification id, so later startForeground calls from
            // the listener update this same notification.
            startForeground(conduction.lessonTemplateId, buildNotification(conduction))
        }
    }

    private fun detachConduction() {
        AppLogger.debug(
            "Отцепляем заассайненный экземпляр урока от сервиса: $currentConduction",
            Throwable(),
            LESSON_LIFECYCLE
        )
        currentConduction?.let {
            it.unregisterConductionListener(conductionListener)
        }
        currentConduction = null
    }

    private fun injectComponent() {
        try {
            // A failure is logged and swallowed. The injected fields then stay null, and
            // onStartCommand falls back to fakeStart.
            App.getSessionComponent().injectLessonService(this)
        } catch (e: Exception) {
            AppLogger.error("Error inject session component", e, LESSON_LIFECYCLE)
        }
    }

    override fun onCreate() {
        AppLogger.info("LessonService.onCreate", LESSON_LIFECYCLE)
        // Injection runs before anything reads the injected fields.
        injectComponent()
        super.onCreate()
        // Stops the service as soon as lessonHost emits true. The subscription is cleared in
        // onDestroy.
        lessonHost?.let {obs ->
            obs.asObservable()
                .filter { it }
                .subscribe {
                    stopSelf()
                }.addTo(disposables)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the listener so a destroyed service no longer receives state changes.
        detachConduction()
        disposables.clear()
        AppLogger.info("LessonService.onDestroy", LESSON_LIFECYCLE)
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // The let returns Unit when the manager exists and null otherwise, so fakeStart runs only
        // when conductionManager is null.
        if (conductionManager?.let { manager ->
                startLesson(intent, manager)
            } == null) {
            fakeStart()
        }
        // START_NOT_STICKY: the system does not recreate the service on its own after killing it.
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        // When the task is removed, lessons are reloaded, the service is stopped, and then the
        // whole app process is killed.
        conductionManager?.reloadLessons()
        stopSelf()
        super.onTaskRemoved(rootIntent)
        AppLogger.info("LessonService.onTaskRemoved", LESSON_LIFECYCLE)
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    companion object {
        private const val LESSON_LIFECYCLE = "LESSON_LIFECYCLE"
        /**
         * Intent extra key for the conduction's instantiation index, written in
         * restartServiceIfNeeded and read in startLesson.
         */
        private const val INSTANTIATION_INDEX = "INSTANTIATION_INDEX"
        private const val DEFAULT_INSTANTIATION_INDEX = 0
        /**
         * Notification id used only by fakeStart; real lessons use their template id.
         */
        private const val FOREGROUND_SERVICE_NOTIFICATION_ID = 1
    }

}
