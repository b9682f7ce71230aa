/*
 * Supplies a screen whose creator lambda builds ValdaLorFragment with no arguments.
 */
package app.fragments

import valdalor.ValdaLorFragment

class SettingsScreen : BaseFragmentScreen<ValdaLorFragment>({ ValdaLorFragment.create() })
