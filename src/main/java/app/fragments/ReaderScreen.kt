/*
 * Opens the school profile selector from the profile screen's selector row.
 */
package app.fragments

import schools.ui.ProfileSelectorFragment

class ReaderScreen : BaseFragmentScreen<ProfileSelectorFragment>({ ProfileSelectorFragment.create() })
