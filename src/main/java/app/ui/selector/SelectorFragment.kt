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
     * This is uninitialized until onBindingReady runs, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var adapter: SelectorAdapter<T>

    abstract fun createAdapter(): SelectorAdapter<T>

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentSelectorDialogBinding =
        FragmentSelectorDialogBinding.inflate(inflater, container, false)

    override fun onBindingReady(savedInstanceState: Bundle?) {
        // createAdapter runs once per binding, before the RecyclerView is configured.
        adapter = createAdapter()
        withBinding {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter
        }
    }
}
