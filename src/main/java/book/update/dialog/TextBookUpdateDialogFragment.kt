/*
 * A bottom-sheet dialog that lists textbook components and lets the user start their update.
 * newInstance stores the component map in the arguments, and onCreate reads it back and hands it
 * to the Moxy presenter. The presenter then drives the view through the CatalogView callbacks
 * render, renderUpdateButton and closeDialog. onBindingReady sets up the list and wires the
 * Update and Later buttons.
 */
package book.update.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.TextbookUpdateDialogBinding
import catalog.CatalogView
import app.layout.DimenUtils
import app.delegates.lazyDelegate
import moxy.ktx.moxyPresenter
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.common_ui.decoration.SpacingDecoration
import ru.telralor.mes.model.loading_components_data.DefaultLoadingComponentsData
import textbook.model.TextBookViewModel
import gartetix.TextbookUpdateAdapter
import ui.viewbinding.BaseViewBindingBottomSheet
import app.ui.showViewText

class TextBookUpdateDialogFragment : BaseViewBindingBottomSheet<TextbookUpdateDialogBinding>(), CatalogView {

    companion object {

        /**
         * The map from data.ids is stored under the "COMPONENTS" key, which onCreate reads back,
         * so both sides must use the same key.
         */
        fun newInstance(data: DefaultLoadingComponentsData): TextBookUpdateDialogFragment {
            val fragment = TextBookUpdateDialogFragment()

            val arguments = Bundle()
            arguments.putSerializable("COMPONENTS", data.ids)
            fragment.arguments = arguments
            return fragment
        }
    }

    private val presenter by moxyPresenter {
        App.getSessionComponent().textBookUpdateDialogPresenter
    }

    private val adapter by lazyDelegate {
        TextbookUpdateAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only a first creation loads and shows models; after recreation this return skips both
        // presenter calls.
        if (savedInstanceState != null) {
            return
        }

        val args = arguments

        if (args != null) {
            val serializable = args.getSerializable("COMPONENTS")

            // The cast is unchecked. A missing argument or a non-Map value yields an empty map, so
            // loadViewModels still runs.
            val components = if (serializable is Map<*, *>) {
                @Suppress("UNCHECKED_CAST")
                serializable as Map<Int, List<Long>>
            } else emptyMap<Int, List<Long>>()

            presenter.loadViewModels(components)
        }

        // This call also runs when there are no arguments, and always after any loadViewModels
        // call.
        presenter.showViewModels()
    }

    override fun onDestroyView() {

        // For a retained instance, clearing the dismiss message keeps view teardown from sending a
        // dismiss to this dialog.
        if (retainInstance) {
            dialog?.setDismissMessage(null)
        }

        super.onDestroyView()
    }

    // Starts loading the selected components, shows a notice and closes the dialog.
    private fun cancelUpdate() {
        presenter.downloadSelected()
        view.showViewText(getString(R.string.load_book_update))
        dialog?.cancel()
    }

    override fun onBindingReady(savedInstanceState: Bundle?) = withBinding {

        rvTextbook.layoutManager = LinearLayoutManager(requireContext())
        rvTextbook.adapter = adapter
        // 8 dp is converted to pixels once and applied to the left, top and right of every row,
        // so the gap between rows comes from the next item's top spacing; only the last row also
        // gets it below.
        val itemEdge = DimenUtils.dpToPx(8)
        rvTextbook.addItemDecoration(
            SpacingDecoration(itemEdge)
        )

        presenter.bindSelectionClicks(adapter.selections)

        // Update goes through cancelUpdate, which asks the presenter to download before closing;
        // Later closes without calling the presenter.
        btnUpdate.setOnClickListener { cancelUpdate() }
        btnLater.setOnClickListener { dismiss() }
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TextbookUpdateDialogBinding {
        return TextbookUpdateDialogBinding.inflate(inflater, parent, false)
    }

    override fun render(viewModels: List<TextBookViewModel>) {
        adapter.submitList(viewModels)
    }

    override fun renderUpdateButton(enabled: Boolean) {
        // binding is null when no view exists, and the call then does nothing.
        getBinding()?.btnUpdate?.isEnabled = enabled
    }

    override fun closeDialog() {
        dismiss()
    }
}
