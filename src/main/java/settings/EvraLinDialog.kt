/*
 * Bottom sheet that edits lesson settings through a Moxy presenter. It takes a starting
 * EvraLinModel from its arguments and hands it to the presenter on first creation. The
 * presenter fills the switches by calling appendSettings. Apply reads all seven switches back into
 * a new model for the presenter, and showSettings closes the sheet. The stage button tells the
 * presenter to close settings and then dismisses.
 */
package settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.lesson.EvraLinView
import app.ui.binding.EvraLinDialogBinding
import moxy.ktx.moxyPresenter
import ru.telralor.mes.app.App
import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel
import ru.telralor.mes.library.detail.lesson_launch_param.settings.in_lesson.LessonProcessSettingsPresenter
import ui.viewbinding.BaseViewBindingBottomSheet

class EvraLinDialog : BaseViewBindingBottomSheet<EvraLinDialogBinding>(), EvraLinView {

    /**
     * Created through moxyPresenter from the session component, so the presenter follows Moxy's
     * lifecycle and survives configuration changes of this fragment.
     */
    val presenter: LessonProcessSettingsPresenter by moxyPresenter {
        App.getSessionComponent().lessonProcessSettingsPresenter
    }

    /**
     * Builds the model from the switch states: board control, then three lesson switches for
     * lessonDisplaySettings and three stage switches for stageDisplaySettings. If binding is null,
     * every flag falls back to false instead of throwing.
     */
    private fun readSettingsFromViews(): EvraLinModel {
        return EvraLinModel(
            boardControl = binding?.boardControlSwitch?.isChecked() ?: false,
            lessonDisplaySettings = EvraLinModel.TimeControlSetting(
                allowBoard = binding?.lessonBoardSwitch?.isChecked() ?: false,
                allowTeacher = binding?.lessonTeacherSwitch?.isChecked() ?: false,
                allowPupil = binding?.lessonPupilSwitch?.isChecked() ?: false
            ),
            stageDisplaySettings = EvraLinModel.TimeControlSetting(
                allowBoard = binding?.stageBoardSwitch?.isChecked() ?: false,
                allowTeacher = binding?.stageTeacherSwitch?.isChecked() ?: false,
                allowPupil = binding?.stagePupilSwitch?.isChecked() ?: false
            )
        )
    }

    private fun readSettingsArg(): EvraLinModel? {
        // Returns null when no arguments are set, for example when the dialog is built without
        // newInstance.
        return arguments?.getParcelable<EvraLinModel>(KEY_SETTINGS)
    }

    override fun onBindingReady(savedInstanceState: Bundle?) {
        withBinding {
            dialogView.setOnCloseClickListener {
                dismiss()
            }
            applyButton.setOnClickListener {
                presenter.handleLessonParams(readSettingsFromViews())
            }
            updateStageButton.bind(true, false) {
                presenter.closeSettings()
                dismiss()
            }
            // Skipped when restoring from saved state, so the argument model reaches the presenter
            // once per fresh dialog and not on every recreation.
            if (savedInstanceState == null) {
                presenter.applySettings(readSettingsArg())
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): EvraLinDialogBinding {
        // attachToRoot is ignored and false is always passed, leaving attachment of the root view
        // to the fragment.
        return EvraLinDialogBinding.inflate(inflater, container, false)
    }

    companion object Factory {

        private const val KEY_SETTINGS = "settings_key"

        /**
         * Stores the model under KEY_SETTINGS for readSettingsArg to read back; it must be
         * Parcelable for bundleOf and getParcelable.
         */
        fun newInstance(settingsModel: EvraLinModel?): EvraLinDialog {
            val fragment = EvraLinDialog()
            fragment.arguments = bundleOf(
                KEY_SETTINGS to settingsModel
            )
            return fragment
        }
    }

    /**
     * Dismisses the sheet whatever model is passed in.
     */
    override fun showSettings(lessonParams: EvraLinModel) {
        dismiss()
    }

    override fun appendSettings(defaultLessonTimeParam: EvraLinModel) {
        withBinding {
            // Each switch is set from its matching model field with an empty change handler, so
            // edits are only gathered when Apply calls readSettingsFromViews.
            boardControlSwitch.bind(checked = defaultLessonTimeParam.boardControl) {

            }
            lessonBoardSwitch.bind(checked = defaultLessonTimeParam.lessonDisplaySettings.allowBoard) {

            }
            lessonTeacherSwitch.bind(checked = defaultLessonTimeParam.lessonDisplaySettings.allowTeacher) {

            }
            lessonPupilSwitch.bind(checked = defaultLessonTimeParam.lessonDisplaySettings.allowPupil) {

            }
            stageBoardSwitch.bind(checked = defaultLessonTimeParam.stageDisplaySettings.allowBoard) {

            }
            stageTeacherSwitch.bind(checked = defaultLessonTimeParam.stageDisplaySettings.allowTeacher) {

            }
            stagePupilSwitch.bind(checked = defaultLessonTimeParam.stageDisplaySettings.allowPupil) {

            }
        }
    }
}
