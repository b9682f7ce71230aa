/*
 * Opens the materials library limited to a preset filter. newInstance puts the parcelable filter
 * into the arguments, and createPresenter passes it on to PrefilteredLibraryViewPresenter.
 */
package app.library

import androidx.core.os.bundleOf
import ru.telralor.mes.library.core.presenter.BaseLibraryPresenter
import ru.telralor.mes.library.core.presenter.PrefilteredLibraryViewPresenter
import ru.telralor.mes.library.filters.core.view.model.PresetFilter

class PresetFilterFragment : MaterialsLibraryFragment() {

    companion object {
        private const val PRESET_FILTER_KEY = "PRESET_FILTER_KEY"

        fun newInstance(presetFilter: PresetFilter): PresetFilterFragment {
            return PresetFilterFragment().apply {
                arguments = bundleOf(PRESET_FILTER_KEY to presetFilter)
            }
        }
    }

    /**
     * Read once, on first access; it is null when the fragment has no arguments.
     */
    private val presetFilter: PresetFilter? by lazy {
        arguments?.getParcelable(PRESET_FILTER_KEY)
    }

    override fun createPresenter(): BaseLibraryPresenter {
        return PrefilteredLibraryViewPresenter.create(presetFilter ?: PresetFilter())
    }
}
