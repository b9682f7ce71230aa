/*
 * Screen that builds a new LoginHelpFragment, with no arguments, on each request.
 */
package app.fragments

import app.help.LoginHelpFragment

class PrintScreen : BaseFragmentScreen<LoginHelpFragment>({
    LoginHelpFragment.newInstance()
})
