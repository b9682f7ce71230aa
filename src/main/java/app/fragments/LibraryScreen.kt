/*
 * Screen that builds a new LibraryFragment, with no arguments, on each request.
 */
package app.fragments

import ru.telralor.mes.library.ui.LibraryFragment

class LibraryScreen : BaseFragmentScreen<LibraryFragment>({
    LibraryFragment.newInstance()
})
