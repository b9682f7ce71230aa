/*
 * A base bottom sheet that shows a selector list in a vertical RecyclerView. Subclasses supply the
 * adapter through createAdapter. The adapter is created only once the binding is ready.
 */
package app.ui.selector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.FragmentSelectorDialogBinding
import ui.viewbinding.BaseViewBindingBottomSheet

abstract class SelectorFragment<T> : BaseViewBindingBottomSheet<FragmentSelectorDialogBinding>() {

    /**
     * Created on first use, so the subclasses' onCreate can fill it before the view exists.
     */
    protected val adapter: SelectorAdapter<T> by lazy { createAdapter() }

    abstract fun createAdapter(): SelectorAdapter<T>

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentSelectorDialogBinding =
        FragmentSelectorDialogBinding.inflate(inflater, container, false)

    override fun onBindingReady(savedInstanceState: Bundle?) {
        withBinding {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter
        }
    }
}
