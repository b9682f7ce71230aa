/*
 * Supplies a screen whose creator lambda builds ChannelsPagerFragment through its factory.
 */
package app.fragments

import ui.channels.ChannelsPagerFragment

class HomeScreen : BaseFragmentScreen<ChannelsPagerFragment>({ ChannelsPagerFragment.create() })
