/*
 * Lists subjects in a selector dialog and marks the subject whose id matches the selected id.
 * Clicking a subject sends it under RESULT_KEY to the parent fragment manager with request key
 * subject_selector_code, then dismisses. Arguments packed by newInstance are read back in onCreate
 * with the same keys.
 */
package selector.ui

import android.os.Bundle
import androidx.core.os.bundleOf
import app.ui.selector.SelectorAdapter
import app.ui.selector.SelectorFragment
import app.ui.selector.SelectorItem
import ru.telralor.mes.library.filters.core.view.model.SubjectViewModel

class SubjectSelectorDialog : SelectorFragment<SubjectViewModel>() {

    companion object Factory {
        private const val SUBJECT_KEY = "SUBJECT_KEY"
        private const val SELECTED_KEY = "SELECTED_KEY"

        fun newInstance(
            subjects: List<SubjectViewModel>,
            selected: Int
        ): SubjectSelectorDialog = SubjectSelectorDialog().apply {
            arguments = bundleOf(
                SUBJECT_KEY to subjects,
                SELECTED_KEY to selected
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On recreation onCreate stops here and does not set the items again.
        if (savedInstanceState != null) {
            return
        }

        val args = arguments
        // Without arguments there is nothing to list, so the dialog closes at once.
        if (args == null) {
            dismiss()
            return
        }

        val subjects = args.getParcelableArrayList<SubjectViewModel>(SUBJECT_KEY).orEmpty()
        // -1 when absent, so no subject is marked unless one has id -1.
        val selected = args.getInt(SELECTED_KEY, -1)
        adapter.submitList(
            subjects.map { subject ->
                SelectorItem(item = subject, isSelected = subject.id == selected)
            }
        )
    }

    override fun createAdapter(): SelectorAdapter<SubjectViewModel> = SelectorAdapter(
        titleDelegate = { it.item.name },
        onClickListener = {
            val bundle = bundleOf("RESULT_KEY" to it.item)
            parentFragmentManager.setFragmentResult("subject_selector_code", bundle)
            dismiss()
        }
    )
}
