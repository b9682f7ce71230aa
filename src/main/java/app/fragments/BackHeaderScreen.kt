/*
 * Screen that builds a new BackHeaderFragment, with no arguments, on each request.
 */
package app.fragments

import app.help.BackHeaderFragment

class BackHeaderScreen : BaseFragmentScreen<BackHeaderFragment>({
    BackHeaderFragment.newInstance()
})
