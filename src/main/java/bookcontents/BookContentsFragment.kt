/*
 * Shows a book's table of contents as an indented list in a bottom sheet that a Moxy presenter
 * drives. newInstance stores the title and material id in the arguments, and on first creation
 * onBindingReady passes the id to the presenter before wiring the title, the retry action and the
 * list. The presenter then calls back through the ListView2 methods, which switch emptyDataStub
 * between progress, empty and retry states or hand paragraphs to the adapter. The presenter is
 * kept by the Moxy delegate under a tag built from its class name plus ".presenter".
 */
package bookcontents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import app.library.view.ListView2
import app.ui.binding.BookTocDialogBinding
import app.ui.tree.IndentedItemAdapter
import app.viewmodel.detail.ParagraphViewModel
import app.delegates.lazyDelegate
import moxy.ktx.MoxyKtxDelegate
import ru.telralor.mes.app.App
import ru.telralor.mes.library.detail.book_contents.core.presenter.BookContentsDialogPresenter
import ru.telralor.mes.utils.UiUtils
import ui.viewbinding.BaseViewBindingBottomSheet

class BookContentsFragment : BaseViewBindingBottomSheet<BookTocDialogBinding>(), ListView2 {

    private val presenter by MoxyKtxDelegate(
        mvpDelegate,
        BookContentsDialogPresenter::class.java.name + ".presenter"
    ) {
        App.getSessionComponent().bookContentsDialogPresenter
    }

    private val adapter by lazyDelegate { IndentedItemAdapter() }

    override fun onBindingReady(savedInstanceState: Bundle?) {
        // The id is passed only when there is no saved state; on restore the presenter already
        // holds it. A missing argument falls back to 0L.
        if (savedInstanceState == null) {
            presenter.setMaterialId(
                arguments?.getLong(ARG_MATERIAL_ID)
                    ?: 0L
            )
        }

        setupTitleAndRetry()
        setupRecyclerView()
    }

    private fun setupTitleAndRetry() = withBinding {
        tvBookContentsTitle.text = arguments?.getString(ARG_TITLE_NAME)
        emptyDataStub.onRetryClickListener = {
            presenter.reload()
        }
    }

    override fun showFolders(paragraphs: List<ParagraphViewModel>) {
        // The stub is removed from layout (GONE) before the list is shown so it no longer covers
        // the RecyclerView.
        binding?.emptyDataStub?.visibility = hiddenVisibility
        adapter.submitList(paragraphs)
    }

    private fun setupRecyclerView() = withBinding {
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): BookTocDialogBinding {
        // attachToRoot is ignored: the binding is always inflated unattached.
        return BookTocDialogBinding.inflate(inflater, container, false)
    }

    override fun showLoading() {
        binding?.emptyDataStub?.showDefaultProgress()
    }

    override fun showNoInternet() {
        binding?.emptyDataStub?.showNoInternet()
    }

    override fun showError(errorMessage: String) {
        UiUtils.showError(errorMessage)
    }

    override fun hideLoading() {
        binding?.emptyDataStub?.hideProgressView()
    }

    override fun showEmpty() {
        // Unlike hideLoading, which only removes the progress view, this shows the stub itself.
        binding?.emptyDataStub?.show()
    }

    companion object {
        private const val ARG_MATERIAL_ID = "material_id"
        private const val ARG_TITLE_NAME = "title_key"
        private const val hiddenVisibility = View.GONE

        /**
         * Arguments survive fragment re-creation, so the title and material id are read back from
         * them rather than kept in fields.
         */
        fun newInstance(
            titleName: String,
            materialId: Long
        ): BookContentsFragment {
            return BookContentsFragment().apply {
                arguments = bundleOf(
                    ARG_MATERIAL_ID to materialId,
                    ARG_TITLE_NAME to titleName
                )
            }
        }
    }
}
