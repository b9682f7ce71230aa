/*
 * Screen that builds a new AboutFragment, with no arguments, on each request.
 */
package app.fragments

import ui.about.AboutFragment

class ProfileScreen : BaseFragmentScreen<AboutFragment>({
    AboutFragment.create()
})
