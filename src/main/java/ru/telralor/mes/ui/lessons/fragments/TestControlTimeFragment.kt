/*
 * Shows the teacher's test timer with time left, elapsed time and duration, plus a completed label
 * and an add-time button. onActivityCreated builds and registers a LessonTimer only when a teacher
 * model exists; pause and resume stop and restart its timers, and onDestroyView unregisters it and
 * releases bound views. The add-time button opens TestTimeDialogFragment only while the stage is
 * in DOING_TEST, and addTime forwards the chosen milliseconds to the timer.
 */
package ru.telralor.mes.ui.lessons.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.binding.TestControlTimeBinding
import bindview.bindView
import bindview.resetViews
import app.ui.setVisible
import app.lesson.listener.DorreTroListener
import app.lesson.listener.NoOpLessonListener
import ru.telralor.mes.R
import ru.telralor.mes.fragments.BaseLessonFragment
import ru.telralor.mes.fragments.TestTimeDialogFragment
import ru.telralor.mes.model.DorreTro
import lesson.launch.LessonTimer

class TestControlTimeFragment : BaseLessonFragment<TestControlTimeBinding>() {

    private var timerController: LessonTimer? = null
    /**
     * Bound by id on first access and released in onDestroyView, so a new view binds afresh.
     */
    private val stageTitleView: TextView by bindView(R.id.tvStageTitle)
    private val remainingTimeView: TextView by bindView(R.id.tvStageRemainingTime)
    private val fullTimeView: TextView by bindView(R.id.tvStageFullTime)
    private val addTimeView: TextView by bindView(R.id.tvAddTime)
    private val completedView: TextView by bindView(R.id.tvTestCompleted)

    /**
     * Lazy, so the same listener instance is handed to the timer.
     */
    val timerListenerHolder: LessonTimer.TimerListener by lazy { createTimerListener() }
    private val clickListener = View.OnClickListener { v -> onAddTimeClick(v) }

    override fun createStageListener(): DorreTroListener {
        return object : NoOpLessonListener() {
            override fun onStageStateChanged(stage: DorreTro?, oldState: DorreTro.State?, newState: DorreTro.State?, viaSwipe: Boolean) {
                refreshCompletedVisibility()
            }

            override fun onStageChanged(childIndex: Int, oldStage: DorreTro?, newStage: DorreTro?, viaSwipe: Boolean) {
                refreshCompletedVisibility()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val model = teacherModel
        // Without a teacher model there is no timer or click listener, and addTime, pause and
        // resume do nothing.
        if (model != null) {
            addTimeView.setOnClickListener(clickListener)
            timerController = LessonTimer(model, timerListenerHolder)
            timerController!!.register()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistered before clearBoundViews so timer callbacks stop writing into views that are
        // being released.
        timerController?.unregister()
        resetViews()
    }

    override fun onPause() {
        super.onPause()
        timerController?.stopTimers()
    }

    override fun onResume() {
        super.onResume()
        timerController?.resumeTimers()
        // The stage state may have changed while paused, so the completed label is recomputed.
        refreshCompletedVisibility()
    }

    private fun refreshCompletedVisibility() {
        // Shown for every state other than DOING_TEST, including when there is no current stage.
        completedView.setVisible(currentStage?.getState() != DorreTro.State.DOING_TEST)
    }

    private fun onAddTimeClick(v: View) {
        if (currentStage?.getState() === DorreTro.State.DOING_TEST) {
            TestTimeDialogFragment().show(childFragmentManager, TestTimeDialogFragment::class.java.simpleName)
        }
    }

    fun addTime(milliseconds: Long) {
        if (timerController != null) {
            timerController!!.addTime(milliseconds)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TestControlTimeBinding {
        return TestControlTimeBinding.inflate(inflater, parent, false)
    }

    private fun createTimerListener(): LessonTimer.TimerListener {
        return object : LessonTimer.TimerListener {
            override fun onElapsedTimeChanged(elapsedTime: Long) {
                // Elapsed time is shown in the view bound to tvStageFullTime.
                fullTimeView.text = LessonTimer.format(elapsedTime, true)
            }

            override fun onTimeUpdated(timeLeftMillis: Long, isOvertime: Boolean) {
                val overtime = resources.getString(R.string.overtime)
                val remaining = resources.getString(R.string.remaining)
                // The title view shows the remaining or overtime label followed by the formatted
                // time left.
                val text = if (!isOvertime) remaining else overtime
                val isTablet = resources.getBoolean(R.bool.isTablet)
                stageTitleView.text = text + " " + LessonTimer.format(timeLeftMillis, true)
                // On tablets the title is centred; nothing resets the gravity afterwards.
                if (isTablet) {
                    stageTitleView.gravity = Gravity.CENTER
                }
            }

            override fun onDurationChanged(newDuration: Long) {
                // The new duration is shown in the view bound to tvStageRemainingTime.
                remainingTimeView.text = LessonTimer.format(newDuration, true)
            }
        }
    }
}
