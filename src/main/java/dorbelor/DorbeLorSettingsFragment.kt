/*
 * Lesson launch settings screen built on the shared lesson settings screen. It starts from the
 * settings passed through newInstance. When settings are shown, it returns them to the parent
 * fragment manager as a fragment result and then lets the presenter continue. The factory and
 * getDefaultEvraLin both use the "settings_key" argument key.
 */
package dorbelor

import androidx.core.os.bundleOf
import app.lesson.settings.EvraLinFragment
import moxy.ktx.MoxyKtxDelegate
import ru.telralor.mes.app.App
import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel
import ru.telralor.mes.library.detail.lesson_launch_param.settings.launch.DorbeLorSettingsPresenter

/**
 * Экран настройки запуска урока.
 */
class DorbeLorSettingsFragment : EvraLinFragment() {
    companion object {
        fun newInstance(params: EvraLinModel?): DorbeLorSettingsFragment {
            val fragment = DorbeLorSettingsFragment()
            fragment.arguments = bundleOf("settings_key" to params)
            return fragment
        }
    }
    override val presenter: DorbeLorSettingsPresenter by MoxyKtxDelegate(
        mvpDelegate,
        DorbeLorSettingsPresenter::class.java.name + ".presenter"
    ) { App.getSessionComponent().dorbeLorSettingsPresenter }

    override fun showSettings(lessonParams: EvraLinModel) {
        // The settings are posted under lesson_launch_settings_code before proceed is called,
        // using the same settings_key the arguments use.
        parentFragmentManager.setFragmentResult("lesson_launch_settings_code", bundleOf(
            "settings_key" to lessonParams))
        presenter.proceed()
    }

    // Null when the fragment has no arguments or no settings under that key.
    override val defaultEvraLin: EvraLinModel?
        get() = arguments?.getParcelable("settings_key")
}
