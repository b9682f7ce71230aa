/*
 * Supplies a screen whose creator lambda builds DownloadsFragment with no arguments.
 */
package app.fragments

import app.injection.settings.DownloadsFragment

class DownloadsScreen : BaseFragmentScreen<DownloadsFragment>({ DownloadsFragment.newInstance() })
