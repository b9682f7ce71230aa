/*
 * Shows a bottom sheet of sort options, checks the one passed in at creation, and sends the tapped
 * option back to the parent fragment manager as a fragment result before closing. newInstance
 * stores the current sort type's int code and a request key in the arguments. onBindingReady reads
 * that code back and binds each radio button. A tap goes through onOptionClicked to deliverResult,
 * whose bundle readSortType decodes on the receiving side with the same key.
 */
package app.library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.sort.SortType
import app.ui.binding.MaterialsSortTypeSelectionBinding
import ru.telralor.mes.library.ui.view.RadioButtonWithSubtitle
import ui.viewbinding.BaseViewBindingBottomSheet

class SortTypeSelectionFragment : BaseViewBindingBottomSheet<MaterialsSortTypeSelectionBinding>() {

    companion object {
        private const val SORT_TYPE_KEY = "SORT_TYPE"
        private const val REQUEST_KEY_KEY = "MaterialsSortTypeSelectionFragment"

        fun newInstance(
            requestCode: String = REQUEST_KEY_KEY,
            sortType: SortType?
        ): SortTypeSelectionFragment {
            return SortTypeSelectionFragment().apply {
                // A null sortType stores null under SORT_TYPE_KEY, so later getInt reads fall back
                // to 0.
                arguments = bundleOf(SORT_TYPE_KEY to sortType?.type, REQUEST_KEY_KEY to requestCode)
            }
        }

        /**
         * Decodes a result bundle from deliverResult; a bundle without the key yields
         * SortType.fromType(0).
         */
        fun readSortType(bundle: Bundle): SortType {
            return SortType.fromType(bundle.getInt(SORT_TYPE_KEY, 0))
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): MaterialsSortTypeSelectionBinding {
        return MaterialsSortTypeSelectionBinding.inflate(inflater, container, false)
    }

    override fun onBindingReady(savedInstanceState: Bundle?) {
        withBinding {
            val sortType = SortType.fromType(arguments?.getInt(SORT_TYPE_KEY) ?: 0)
            bindOption(sortByDate, SortType.BY_DATE, sortType)
            bindOption(sortByRating, SortType.BY_RATING, sortType)
            bindOption(sortByRelevance, SortType.BY_RELEVANCE, sortType)
            bindOption(sortByPopular, SortType.BY_VIEW_COUNT, sortType)
            dialogView.setOnCloseClickListener(::dismiss)
        }
    }

    private fun bindOption(
        view: RadioButtonWithSubtitle?,
        option: SortType,
        currentSortType: SortType?
    ) {
        view?.let {
            it.setOnClickListener { sender -> onOptionClicked(option, sender) }
            // Only the option equal to the current type is checked; a code matching none of the
            // four leaves all unchecked.
            it.isChecked = option == currentSortType
        }
    }

    private fun onOptionClicked(option: SortType, view: View) {
        deliverResult(option)
    }

    private fun deliverResult(sortType: SortType) {
        // The listener must register with the same request key; missing arguments or a missing key
        // fall back to REQUEST_KEY_KEY.
        parentFragmentManager.setFragmentResult(
            arguments?.getString(REQUEST_KEY_KEY, REQUEST_KEY_KEY) ?: REQUEST_KEY_KEY,
            bundleOf(SORT_TYPE_KEY to sortType.type)
        )
        dismiss()
    }
}
