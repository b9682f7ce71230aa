/*
 * Supplies a screen whose creator lambda builds ProfileFragment with no arguments.
 */
package app.fragments

import app.profile.ui.ProfileFragment

class FilterListScreen : BaseFragmentScreen<ProfileFragment>({ ProfileFragment.newInstance() })
