/*
 * Wraps a fragment factory call that passes the selected id list.
 */
package app.fragments

import adapter2.SelectorGroupFragment

public class SelectedIdsFragmentHolder(selectedIds: List<Int>) : BaseFragmentScreen<SelectorGroupFragment>({ SelectorGroupFragment.newInstance(selectedIds) })
