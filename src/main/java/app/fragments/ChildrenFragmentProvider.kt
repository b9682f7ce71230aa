/*
 * Supplies a screen whose creator lambda builds ChildrenFragment with no arguments.
 */
package app.fragments

import app.ui.children.ChildrenFragment

class ChildrenFragmentProvider : BaseFragmentScreen<ChildrenFragment>({ ChildrenFragment.newInstance() })
