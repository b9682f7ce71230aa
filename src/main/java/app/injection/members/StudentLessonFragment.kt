/*
 * The pupil's screen of a running lesson, opened with the lesson id and the id of the calendar
 * lesson it belongs to. StudentLessonPresenter drives it: the lesson title and its timer go to the
 * toolbar, the stage's number, name and timer to the stage line below it, and the
 * lesson's own screens (content, tests, waiting screen) open inside the lesson frame through the
 * student lesson flow router, which is attached while the fragment is resumed.
 */
package app.injection.members

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.analytics.screen.AnalyticsTracker
import app.analytics.screen.ScreenType
import app.di4.injectSingleton
import app.lesson.timer.LessonTimerView
import app.ui.binding.FragmentLessonStudentBinding
import com.github.terrakok.cicerone.androidx.AppNavigator
import moxy.ktx.moxyPresenter
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.lesson_conduction.core.presenter.StudentLessonPresenter
import ru.telralor.mes.lesson_conduction.model.GalriVia
import ru.telralor.mes.lesson_conduction.states.TryingToPreserveActivityState
import ru.telralor.mes.model.muc.commands.ContentControl
import ru.telralor.mes.utils.UiUtils
import ui.message.NotificationType
import ui.viewbinding.BaseViewBindingFragment

class StudentLessonFragment : BaseViewBindingFragment<FragmentLessonStudentBinding>(), LessonTimerView {

    @JvmField
    var screenViewReporter: AnalyticsTracker? = null

    val lessonId: Long
        get() = requireArguments().getLong(ARG_LESSON_ID)

    val calendarLessonId: Long
        get() = requireArguments().getLong(ARG_CALENDAR_LESSON_ID)

    private val navigatorHolder by injectSingleton { fileStore }

    private val navigator by lazy {
        AppNavigator(requireActivity() as FragmentActivity, R.id.pupilLessonFrame, childFragmentManager)
    }

    /**
     * The lesson model is set up before the presenter's first view attach, which reads it.
     */
    private val presenter: StudentLessonPresenter by moxyPresenter {
        val session = App.getSessionComponent()
        session.studentLessonPresenter.apply {
            initLessonModel(calendarLessonId, session.userSessionData.userId.toLong())
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentLessonStudentBinding =
        FragmentLessonStudentBinding.inflate(inflater, container, attachToParent)

    override fun onAttach(context: android.content.Context) {
        getComponent().injectStudentLessonFragment(this)
        super.onAttach(context)
    }

    override fun onResume() {
        super.onResume()
        navigatorHolder.setNavigator(navigator)
        screenViewReporter?.trackScreen(activity, ScreenType.Lesson)
    }

    override fun onPause() {
        navigatorHolder.removeNavigator()
        super.onPause()
    }

    /** The lesson timer's text: the time left, or how the lesson goes while no time is counted. */
    override fun showHint(message: String) {
        binding?.lessonTimeView?.text = message
    }

    override fun setRemainingTime(message: String) = showHint(message)

    override fun showLoadingError() = UiUtils.showErrorRes(R.string.lesson_components_unknown)

    override fun showFinishScreen() {
        activity?.finish()
    }

    override fun hideAlertBar() {
        binding?.flAlertBar?.visibility = View.GONE
    }

    override fun showContentControl(contentControl: ContentControl) {
        binding?.llDisplayButtonsBlock?.visibility = View.VISIBLE
    }

    /** The stage timer counts nothing (hidden, or no end time, or past it): the stage's time is blank. */
    override fun clearStageTimer() {
        binding?.tvStageDuration?.text = ""
    }

    /** The stage timer's time left. */
    override fun updateTimer(text: String) {
        binding?.tvStageDuration?.text = text
    }

    override fun resetView() = withBinding {
        lessonTimeView.text = ""
        tvStageNumber.text = ""
        tvStageDuration.text = ""
        llStageInfo.visibility = View.GONE
    }

    override fun showStage(wreckReason: TryingToPreserveActivityState.WreckReason?) {
        binding?.llStageInfo?.visibility = View.VISIBLE
    }

    override fun showStageInfo() {
        binding?.llStageInfo?.visibility = View.VISIBLE
    }

    /** The presenter hands in the string of how the lesson starts (its view state calls it a toast). */
    override fun showMessage(messageRes: Int) = UiUtils.showMessageRes(messageRes, NotificationType.Success)

    override fun showStageProgress(currentStage: Int, totalStages: String) = withBinding {
        tvStageNumber.text = currentStage.toString()
        tvLessonTitleStepName.text = totalStages
    }

    override fun showLesson(lesson: GalriVia) {
        binding?.toolbar?.title = lesson.lessonName.orEmpty()
    }

    companion object {
        private const val ARG_LESSON_ID = "lesson_id"
        private const val ARG_CALENDAR_LESSON_ID = "calendar_lesson_id"

        @JvmStatic
        fun newInstance(lessonId: Long, calendarLessonId: Long): StudentLessonFragment =
            StudentLessonFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_LESSON_ID, lessonId)
                    putLong(ARG_CALENDAR_LESSON_ID, calendarLessonId)
                }
            }
    }
}
