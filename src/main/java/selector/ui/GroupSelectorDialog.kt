/*
 * Shows groups in a selector dialog, marking the one whose id equals the given id. A click posts
 * that group under RESULT_KEY to the parent fragment manager with request key group_selector_code,
 * then closes the dialog. newInstance stores the list and selected id in the arguments, which
 * onCreate reads back under the same keys.
 */
package selector.ui

import android.os.Bundle
import androidx.core.os.bundleOf
import app.ui.selector.SelectorAdapter
import app.ui.selector.SelectorFragment
import app.ui.selector.SelectorItem
import ru.telralor.mes.library.detail.core.view.model.GroupViewModel

class GroupSelectorDialog : SelectorFragment<GroupViewModel>() {

    companion object Factory {
        private const val GROUPS_KEY = "GROUPS_KEY"
        private const val SELECTED_KEY = "SELECTED_KEY"

        fun newInstance(
            groups: List<GroupViewModel>,
            selected: Int
        ): GroupSelectorDialog = GroupSelectorDialog().apply {
            arguments = bundleOf(
                GROUPS_KEY to groups,
                SELECTED_KEY to selected
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On recreation the items are not set again here.
        if (savedInstanceState != null) {
            return
        }

        val args = arguments
        if (args == null) {
            dismiss()
            return
        }

        val groups = args.getParcelableArrayList<GroupViewModel>(GROUPS_KEY).orEmpty()
        // -1 when absent, so nothing is marked unless some group has id -1.
        val selected = args.getInt(SELECTED_KEY, -1)
        adapter.submitList(
            groups.map { group ->
                SelectorItem(item = group, isSelected = group.id == selected)
            }
        )
    }

    override fun createAdapter(): SelectorAdapter<GroupViewModel> = SelectorAdapter(
        titleDelegate = { it.item.name },
        onClickListener = {
            val bundle = bundleOf("RESULT_KEY" to it.item)
            parentFragmentManager.setFragmentResult("group_selector_code", bundle)
            dismiss()
        }
    )
}
