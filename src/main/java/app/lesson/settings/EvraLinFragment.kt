/*
 * Shows lesson launch settings as switches and passes them to a presenter that a subclass
 * supplies. On first creation the presenter gets the subclass's default settings, and
 * appendSettings copies a settings model onto the switches. The apply button reads the switches
 * back into a new model and hands it to the presenter. The back button calls the presenter's
 * proceed.
 */
package app.lesson.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.lesson.EvraLinView
import app.ui.binding.DorbeLorParamsBinding
import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel
import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinPresenter
import ui.viewbinding.BaseViewBindingFragment

abstract class EvraLinFragment : BaseViewBindingFragment<DorbeLorParamsBinding>(), EvraLinView {

    /**
     * Must already be usable when onViewCreated runs, because the click handlers and the first
     * applySettings call use it.
     */
    protected abstract val presenter: EvraLinPresenter
    /**
     * Sent to the presenter only when there is no saved instance state.
     */
    abstract val defaultEvraLin: EvraLinModel?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        withBinding { viewBinding ->

            with(viewBinding) {

                headerBar.setOnBackClickListener {
                    presenter.proceed()
                }

                applyButton.setOnClickListener {
                    presenter.handleLessonParams(buildSettingsModel())
                }
            }
        }

        // With saved state present, the presenter gets no defaults here.
        if (savedInstanceState == null) {
            presenter.applySettings(defaultEvraLin)
        }
    }

    // A switch counts as unchecked while the binding is not available
    private fun buildSettingsModel(): EvraLinModel {
        // Board control comes from its own switch and sits outside the two time-control groups.
        val boardControl = binding?.swBoardControl?.isChecked() == true
        val lessonDisplaySettings = binding?.swLessonBoard?.isChecked() == true
        val lessonTeacherSettings = binding?.swLessonTeacher?.isChecked() == true
        val lessonPupilSettings = binding?.swLessonPupil?.isChecked() == true

        // The lesson group is read from the three swLesson switches, in the order board, teacher,
        // pupil.
        val evraLin = EvraLinModel.TimeControlSetting(
            allowBoard = lessonDisplaySettings,
            allowTeacher = lessonTeacherSettings,
            allowPupil = lessonPupilSettings
        )

        val stageBoardSettings = binding?.swStageBoard?.isChecked() == true
        val stageTeacherSettings = binding?.swStageTeacher?.isChecked() == true
        val stagePupilSettings = binding?.swStagePupil?.isChecked() == true

        // The stage group mirrors the lesson group but reads the swStage switches.
        val stageSettings = EvraLinModel.TimeControlSetting(
            allowBoard = stageBoardSettings,
            allowTeacher = stageTeacherSettings,
            allowPupil = stagePupilSettings

        )

        return EvraLinModel(boardControl = boardControl, lessonDisplaySettings = evraLin, stageDisplaySettings = stageSettings)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean) =
        DorbeLorParamsBinding.inflate(inflater, container, false)

    /**
     * Writes every switch from the model, using the same switch-to-field mapping that
     * buildSettingsModel reads back.
     */
    override fun appendSettings(defaultLessonTimeParam: EvraLinModel) {
        with(defaultLessonTimeParam) {

            withBinding { viewBinding ->

                with(viewBinding) {

                    // The change callbacks do nothing, so toggling a switch has no effect until
                    // apply reads all the switches again.
                    swBoardControl.bind(checked = boardControl, listener = { })

                    val lessonDisplaySettings = defaultLessonTimeParam.lessonDisplaySettings

                    // Lesson display flags go to the swLesson switches: allowBoard, allowTeacher,
                    // allowPupil.
                    swLessonBoard.bind(checked = lessonDisplaySettings.allowBoard, listener = { })
                    swLessonTeacher.bind(checked = lessonDisplaySettings.allowTeacher, listener = { })
                    swLessonPupil.bind(checked = lessonDisplaySettings.allowPupil, listener = { })

                    val stageDisplaySettings = defaultLessonTimeParam.stageDisplaySettings

                    // Stage display flags go to the swStage switches in the same order.
                    swStageBoard.bind(checked = stageDisplaySettings.allowBoard, listener = { })
                    swStageTeacher.bind(checked = stageDisplaySettings.allowTeacher, listener = { })
                    swStagePupil.bind(checked = stageDisplaySettings.allowPupil, listener = { })
                }
            }
        }
    }
}
