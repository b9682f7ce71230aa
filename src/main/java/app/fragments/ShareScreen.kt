/*
 * Screen that builds a new SimpleHelpFragment, with no arguments, on each request.
 */
package app.fragments

import app.help.SimpleHelpFragment

internal class ShareScreen : BaseFragmentScreen<SimpleHelpFragment>({
    SimpleHelpFragment.create()
})
