/*
 * Screen that builds a new SimpleHelpFragment, with no arguments, on each request.
 */
package app.fragments

import app.help.SimpleHelpFragment

class ShareScreen : BaseFragmentScreen<SimpleHelpFragment>({
    SimpleHelpFragment.newInstance()
})
