/*
 * Opens the settings screen from the profile's settings item.
 */
package app.fragments

import app.settings.ui.SettingsFragment

class StartScreen : BaseFragmentScreen<SettingsFragment>({ SettingsFragment.create() })
