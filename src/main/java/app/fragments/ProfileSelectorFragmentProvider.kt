/*
 * Supplies a screen whose creator lambda builds ProfileSelectorFragment with no arguments.
 */
package app.fragments

import schools.ui.ProfileSelectorFragment

class ProfileSelectorFragmentProvider : BaseFragmentScreen<ProfileSelectorFragment>({ ProfileSelectorFragment.create() })
