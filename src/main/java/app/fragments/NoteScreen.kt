/*
 * Screen that builds a new TeacherHelpFragment, with no arguments, on each request.
 */
package app.fragments

import app.help.TeacherHelpFragment

internal class NoteScreen : BaseFragmentScreen<TeacherHelpFragment>({
    TeacherHelpFragment.create()
})
