/*
 * Opens the downloaded materials (the downloads entry of my materials).
 */
package app.fragments

import app.injection.settings.DownloadsFragment

class MainScreen : BaseFragmentScreen<DownloadsFragment>({ DownloadsFragment.newInstance() })
