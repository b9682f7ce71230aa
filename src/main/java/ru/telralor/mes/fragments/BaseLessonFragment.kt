/*
 * Extends the event fragment with lesson access. It takes the teacher lesson model from a
 * LessonHostActivity host and the pupil model from the session component holder. onCreate fixes
 * teacherMode from the profile. onActivityCreated wraps createStageListener in a
 * DeferredLessonListener that uses this fragment as its ready check and registers it on the
 * teacher model; onDestroy unregisters it. In teacher mode, onResume flushes that listener with
 * the current stage.
 */
package ru.telralor.mes.fragments

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import app.content3.ProfileManager
import app.di4.injectSingleton
import app.lesson.listener.DeferredLessonListener
import app.lesson.listener.DorreTroListener
import app.logging.AppLogger
import app.scheduling.SessionComponentHolder
import app.tip.LessonHostActivity
import app.tip.TestStarter
import lesson.launch.TestStartHandler
import ru.telralor.mes.model.DorreTro
import ru.telralor.mes.model.PupilLessonModel
import ru.telralor.mes.model.TeacherLessonModel
import ui.viewbinding.ScreenOrientation

/**
 * Base lesson fragment with teacher model and current-stage access.
 */
abstract class BaseLessonFragment<VB : ViewBinding> : BaseBindingEventFragment<VB>(), DorreTro.CurrentStageAware {
    /**
     * Resolved on first use through getSettings.
     */
    private val settingsProvider: Lazy<ProfileManager> =
        injectSingleton { provider }
    private val scriptBridgeProvider: Lazy<SessionComponentHolder> =
        injectSingleton { sessionCache }
    /**
     * Stays null when the host is not a LessonHostActivity, it has no teacher model, or
     * createStageListener returns null.
     */
    private var stageSubscription: DeferredLessonListener? = null
    /**
     * Set in onCreate from the profile; reads before that see false.
     */
    private var teacherMode: Boolean = false

    private val hostActivity: LessonHostActivity?
        get() = activity as? LessonHostActivity

    fun getSettings(): ProfileManager {
        return settingsProvider.value
    }

    fun getScriptBridge(): SessionComponentHolder {
        return scriptBridgeProvider.value
    }

    /**
     * Returns null, and logs why, when either the teacher model or the current stage is missing.
     * In pupil mode the stage exists only during preview. The activity cast throws if the host
     * does not implement TestStarter.
     */
    protected fun createTestStarter(): TestStartHandler? {
        val teacherLesson = teacherModel
        val stage = getCurrentStage()

        if (teacherLesson == null || stage == null) {
            AppLogger.debug(
                "Can not create StartTestController: teacherModel is " + teacherLesson + " and stage is " + stage,
                "IN_LESSON"
            )
            return null
        }

        val result = TestStartHandler(teacherLesson, stage)
        result.setStartTestListener(activity as TestStarter)
        return result
    }

    protected abstract fun createStageListener(): DorreTroListener?

    protected val pupilLessonModel: PupilLessonModel?
        get() {
            // Teacher mode has no pupil model. Otherwise the model comes from the session
            // component's loading interactor, and any null link yields null.
            if (teacherMode) {
                return null
            }

            val component = getScriptBridge().getSessionComponent()
            if (component != null) {
                val interactor = component.loadingComponentsInteractor
                if (interactor != null) {
                    return interactor.getPupilLessonModel()
                }
            }
            return null
        }

    protected val teacherModel: TeacherLessonModel?
        get() {
            val host = hostActivity ?: return null
            return host.getTeacherLessonModel()
        }

    /**
     * Teacher mode gets the model's current stage. Pupil mode gets it only when conduction is a
     * preview, and null otherwise. No host model always means null.
     */
    override fun getCurrentStage(): DorreTro? {
        val teacherLesson: TeacherLessonModel? = teacherModel
        if (teacherLesson == null) {
            return null
        }
        if (teacherMode) {
            return teacherLesson.getCurrentStage()
        } else {
            val conduction = teacherLesson.conduction
            if (conduction?.isPreview == true) {
                return teacherLesson.getCurrentStage()
            }
        }
        return null
    }

    /**
     * -1 stands for no teacher model.
     */
    protected val currentStageIndex: Int
        get() {
            val teacherLesson: TeacherLessonModel? = teacherModel
            if (teacherLesson != null) {
                return teacherLesson.getCurrentStageIndex()
            }
            return -1
        }

    protected val isTeacherMode: Boolean
        get() = teacherMode

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // teacherMode is already set here, because onCreate runs before this callback.
        if ((getActivity() is LessonHostActivity)) {
            val model = teacherModel
            if (model == null) {
                return
            }

            val stageListener = this.createStageListener()
            if (stageListener == null) {
                return
            }

            // The fragment is passed as the ready check, so the wrapper consults isReady before
            // delivering stage callbacks.
            val subscription = DeferredLessonListener(stageListener, this)
            stageSubscription = subscription
            model.registerObserver(subscription)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        teacherMode = getSettings().isTeacherOrContentDeveloper
    }

    override fun onDestroy() {
        val model: TeacherLessonModel? = teacherModel

        if (model != null && (getActivity() is LessonHostActivity)) {
            // stageSubscription may be null when no listener was registered.
            model.unregisterObserver(stageSubscription)
        }

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Only teacher mode flushes; pupil fragments never push deferred stage callbacks here.
        if (teacherMode && (getActivity() is LessonHostActivity)) {
            val subscription = stageSubscription
            if (subscription != null) {
                subscription.flush(getCurrentStage())
            }
        }
    }

    /**
     * Lesson screens follow the sensor.
     */
    override fun getOrientation(): ScreenOrientation {
        return ScreenOrientation.SENSOR
    }

    companion object
}
