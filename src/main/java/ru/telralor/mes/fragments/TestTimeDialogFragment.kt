/*
 * Shows a dialog for adding time to a running test, with two cyclic numeric wheels read as minutes
 * and seconds. The add button converts the choice to milliseconds and sends an addTime TestControl
 * command to pupil tablets, the information board and the teacher tablet. It then updates the
 * parent TestControlTimeFragment, or else a TeacherLessonActivity host. Any click dismisses the
 * dialog. Between onViewCreated and onDestroy it observes the teacher lesson model and closes
 * itself when the stage leaves DOING_TEST for FINISHED or ANALYZING_BLITZ.
 */
package ru.telralor.mes.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import app.di4.injectSession
import app.lesson.listener.NoOpLessonListener
import app.tip.LessonHostActivity
import app.ui.binding.AddTimeBinding
import ru.telralor.mes.R
import ru.telralor.mes.api2.jabber.muc.MUCCommandHandler
import ru.telralor.mes.api2.model.DorreTroBookItem
import ru.telralor.mes.model.DorreTro
import ru.telralor.mes.model.muc.commands.TestControl
import ru.telralor.mes.ui.lesson.TeacherLessonActivity
import ru.telralor.mes.ui.lessons.fragments.TestControlTimeFragment
import ui.viewbinding.BaseViewBindingDialogFragment
import antistatic.spinnerwheel.adapters.NumericWheelAdapter

class TestTimeDialogFragment : BaseViewBindingDialogFragment<AddTimeBinding>(), View.OnClickListener {
    /**
     * Ignores every callback except the stage state change.
     */
    private val stageObserver = object : NoOpLessonListener() {
        public override fun onStageStateChanged(
            stage: DorreTro,
            oldState: DorreTro.State,
            newState: DorreTro.State,
            force: Boolean
        ) {
            super.onStageStateChanged(stage, oldState, newState, force)
            if (oldState == DorreTro.State.DOING_TEST
                && (newState == DorreTro.State.FINISHED || newState == DorreTro.State.ANALYZING_BLITZ)
            ) {
                // The state loss variant allows dismissing even if the change arrives after state
                // was saved.
                dismissAllowingStateLoss()
            }
        }
    }

    private val mucHandlerLazy: Lazy<MUCCommandHandler> =
        injectSession { mucCommandHandler }

    private fun createTimeAdapter(): NumericWheelAdapter {
        // Both wheels get their own adapter with the same 0 to 0x3b range and two-digit format.
        val adapter = NumericWheelAdapter(requireActivity().baseContext, 0, 0x3b, "%02d")
        adapter.setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))
        return adapter
    }

    private fun getMucHandler(): MUCCommandHandler {
        return this.mucHandlerLazy.value
    }

    public override fun onClick(v: View) {
        // Only the view with id R.id.add sends commands. Other clicks, such as cancel, fall
        // through to dismiss.
        if (v.getId() == R.id.add) {
            this.withBinding {
                // Example: minutes 2 and seconds 30 give (120 + 30) * 1000 = 150000 ms. The
                // product stays small enough for Int before widening.
                val time = ((minutesWheel.getCurrentItem() * 60 + secondsWheel.getCurrentItem()) * 1000).toLong()
                val testControl = TestControl(TestControl.Action.addTime, time)
                // The same command object goes to all three device types in turn.
                getMucHandler()
                    .sendTestControlCommand(testControl, DorreTroBookItem.DeviceType.PUPIL_TABLET)
                getMucHandler()
                    .sendTestControlCommand(testControl, DorreTroBookItem.DeviceType.INFORMATION_BOARD)
                getMucHandler()
                    .sendTestControlCommand(testControl, DorreTroBookItem.DeviceType.TEACHER_TABLET)
                val parentFragment = this@TestTimeDialogFragment.parentFragment
                val activity = this@TestTimeDialogFragment.activity
                // A parent TestControlTimeFragment takes precedence; the activity is updated only
                // when there is no such parent.
                if (parentFragment is TestControlTimeFragment) {
                    parentFragment.addTime(time)
                } else if (activity is TeacherLessonActivity<*>) {
                    activity.addLessonTime(time)
                }
            }
        }
        this.dismiss()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        val dialog = this.dialog
        // The dialog may be null at this point, so the request is skipped then.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    public override fun onDestroy() {
        val activity = this.activity
        if (activity is LessonHostActivity) {
            val teacherLesson = activity.getTeacherLessonModel()
            if (teacherLesson != null) {
                // Undoes the registration from onViewCreated. Without it the lesson model would
                // keep calling a destroyed dialog.
                teacherLesson.unregisterObserver(this.stageObserver)
            }
        }
        super.onDestroy()
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.withBinding {
            minutesWheel.setViewAdapter(createTimeAdapter())
            minutesWheel.setCyclic(true)
            secondsWheel.setViewAdapter(createTimeAdapter())
            secondsWheel.setCyclic(true)
            addText.setOnClickListener(this@TestTimeDialogFragment)
            cancelText.setOnClickListener(this@TestTimeDialogFragment)
        }
        // Back press and outside touches do not close it; only the buttons or the stage observer
        // do.
        this.setCancelable(false)
        val activity = this.activity
        if (activity is LessonHostActivity) {
            val teacherLesson = activity.getTeacherLessonModel()
            if (teacherLesson != null) {
                // Registered after the wheels are set up, so a stage change can dismiss the dialog
                // any time after.
                teacherLesson.registerObserver(this.stageObserver)
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): AddTimeBinding {
        // attachToRoot is ignored; the dialog framework attaches the view.
        return AddTimeBinding.inflate(inflater, container, false)
    }
}
