/*
 * Supplies a screen whose creator lambda builds FeedFragment with no arguments.
 */
package app.fragments

import feed.fragment.FeedFragment

class RootScreen : BaseFragmentScreen<FeedFragment>({ FeedFragment.newInstance() })
