/*
 * Screen that builds a new StudentHelpFragment, with no arguments, on each request.
 */
package app.fragments

import app.help.StudentHelpFragment

internal class ViewScreen : BaseFragmentScreen<StudentHelpFragment>({ StudentHelpFragment.create() })
