/*
 * Supplies a screen whose creator lambda builds PageFragment with no arguments.
 */
package app.fragments

import page.PageFragment

class PageFragmentProvider : BaseFragmentScreen<PageFragment>({ PageFragment.newInstance() })
