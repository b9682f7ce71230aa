/*
 * Screen that builds a new BackHeaderFragment, with no arguments, on each request.
 */
package app.fragments

import app.help.BackHeaderFragment

internal class EditScreen : BaseFragmentScreen<BackHeaderFragment>({
    BackHeaderFragment.create()
})
