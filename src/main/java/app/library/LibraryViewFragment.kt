/*
 * The library-view screen, a MaterialsLibraryFragment whose presenter comes from
 * LibraryViewPresenter.create.
 */
package app.library

import ru.telralor.mes.library.core.presenter.LibraryViewPresenter

class LibraryViewFragment : MaterialsLibraryFragment() {

    override fun createPresenter(): LibraryViewPresenter {
        return LibraryViewPresenter.create()
    }

    companion object LibraryViewFragmentFactory {

        /**
         * Builds an instance with no arguments bundle, so nothing is passed in at creation.
         */
        fun create(): LibraryViewFragment {
            return LibraryViewFragment()
        }
    }
}
