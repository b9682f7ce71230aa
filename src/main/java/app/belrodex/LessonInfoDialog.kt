/*
 * A bottom sheet whose close control and enter button both just dismiss it. The view binding is
 * built in inflateBinding and then used in onBindingReady to attach those two listeners.
 */
package app.belrodex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.FragmentRecommendFolderInfoBinding
import ui.viewbinding.BaseViewBindingBottomSheet

class LessonInfoDialog : BaseViewBindingBottomSheet<FragmentRecommendFolderInfoBinding>() {

    override fun onBindingReady(savedInstanceState: Bundle?) = withBinding {
        bottomsheet.setOnCloseClickListener {
            dismiss()
        }

        enterButton.setOnClickListener {
            dismiss()
        }
    }

    /**
     * attachToRoot is ignored and false is always passed, so inflation never adds the view to
     * viewGroup.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        attachToRoot: Boolean,
    ): FragmentRecommendFolderInfoBinding =
        FragmentRecommendFolderInfoBinding.inflate(inflater, viewGroup, false)

    companion object Factory {

        // Builds a sheet with no arguments Bundle.
        fun newInstance(): LessonInfoDialog = LessonInfoDialog()
    }
}
