/*
 * Wraps a fragment factory call that takes no arguments.
 */
package app.fragments

import app.settings.ui.SettingsFragment

public class NoArgFragmentHolder : BaseFragmentScreen<SettingsFragment>({ SettingsFragment.create() })
