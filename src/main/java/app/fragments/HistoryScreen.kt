/*
 * Supplies a screen whose creator lambda builds HistoryFragment with no arguments.
 */
package app.fragments

import app.presenter.di.HistoryFragment

class HistoryScreen : BaseFragmentScreen<HistoryFragment>({ HistoryFragment.create() })
