/*
 * Supplies a screen whose creator lambda builds ScreenFragment with no arguments.
 */
package app.fragments

import screen.ScreenFragment

class LessonStartScreen : BaseFragmentScreen<ScreenFragment>({ ScreenFragment.newInstance() })
