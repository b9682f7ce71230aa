/*
 * Supplies a screen that builds PrefilteredLibraryFragment, handing it the PresetFilter given to
 * the constructor unchanged.
 */
package app.fragments

import ru.telralor.mes.library.filters.core.view.model.PresetFilter
import ru.telralor.mes.library.ui.PrefilteredLibraryFragment

class PrefilteredLibraryFragmentProvider(presetFilter: PresetFilter) :
    BaseFragmentScreen<PrefilteredLibraryFragment>({ PrefilteredLibraryFragment.newInstance(presetFilter) })
