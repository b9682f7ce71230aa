/*
 * Screen that builds a new LoginHelpFragment, with no arguments, on each request.
 */
package app.fragments

import app.help.LoginHelpFragment

internal class PrintScreen : BaseFragmentScreen<LoginHelpFragment>({
    LoginHelpFragment.create()
})
