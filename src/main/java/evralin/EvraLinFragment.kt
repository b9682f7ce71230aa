/*
 * Settings screen that runs on LessonProcessSettingsPresenter through the shared EvraLinFragment.
 * It reads its starting EvraLinModel from fragment arguments, and each way out leaves
 * through the activity's back handling. Create it with newInstance so the model is stored under
 * the key it reads back later.
 */
package evralin

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import moxy.ktx.MoxyKtxDelegate
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel
import ru.telralor.mes.library.detail.lesson_launch_param.settings.in_lesson.LessonProcessSettingsPresenter
import app.lesson.settings.EvraLinFragment as BaseEvraLinFragment

class EvraLinFragment : BaseEvraLinFragment() {

    /**
     * Moxy keeps the presenter under this tag, and the lambda supplies it from the session
     * component.
     */
    override val presenter: LessonProcessSettingsPresenter by MoxyKtxDelegate(
        mvpDelegate, LessonProcessSettingsPresenter::class.java.name + ".presenter"
    ) { App.getSessionComponent().lessonProcessSettingsPresenter }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        withBinding {
            headerBar.title = getString(R.string.settings_caption)
            headerBar.setOnBackClickListener { activity?.onBackPressed() }
            // The presenter is told to close settings before the screen is popped.
            updateStageButton.bind(true, false) {
                presenter.closeSettings()
                activity?.onBackPressed()
            }
        }
    }

    // Gives null when there are no arguments or the key is absent, for example when the
    // fragment was not made by newInstance.
    override val defaultEvraLin: EvraLinModel?
        get() = arguments?.getParcelable("settings_key")

    /**
     * Settings sent back here are not shown; the screen simply closes.
     */
    override fun showSettings(lessonParams: EvraLinModel) {
        activity?.onBackPressed()
    }

    companion object Factory {
        fun newInstance(model: EvraLinModel?): EvraLinFragment {
            return EvraLinFragment().apply {
                // This key must match the one read in getDefaultEvraLin.
                arguments = bundleOf("settings_key" to model)
            }
        }
    }

}
