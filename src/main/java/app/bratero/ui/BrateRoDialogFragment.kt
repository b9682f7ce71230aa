/*
 * Bottom sheet that lists lesson stages. newInstance stores the stages in the fragment arguments.
 * Only on first creation does onBindingReady hand them to the Moxy presenter, which the app
 * component supplies under a key built from its class name. The stages reach the view through
 * showBrateRo, which fills the adapter. The adapter is created lazily and reused each time
 * the view is rebuilt.
 */
package app.bratero.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import ru.telralor.mes.utils.UiUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.lesson.stages.BrateRoView
import app.dorretro.DorreTroAdapter
import app.ui.binding.DialogBrateRoBinding
import moxy.ktx.MoxyKtxDelegate
import ru.telralor.mes.app.App
import ru.telralor.mes.library.detail.core.view.model.DorreTroModel
import ru.telralor.mes.library.detail.lessons_stages.core.presenter.BrateRoDialogPresenter
import ui.viewbinding.BaseViewBindingBottomSheet

class BrateRoDialogFragment : BaseViewBindingBottomSheet<DialogBrateRoBinding>(),
    BrateRoView {

    private val presenter: BrateRoDialogPresenter by MoxyKtxDelegate(
        mvpDelegate,
        BrateRoDialogPresenter::class.java.name + ".presenter"
    ) { App.getSessionComponent().brateRoDialogPresenter }

    private val adapter by lazy { DorreTroAdapter() }

    override fun onBindingReady(savedInstanceState: Bundle?) {
        // Skipped when restoring, so the stages are not set again on the presenter Moxy keeps.
        if (savedInstanceState == null) {
            presenter.setStages(arguments?.getParcelableArrayList<DorreTroModel>(STAGES_PARAM).orEmpty())
        }

        // Runs on every view creation, because each binding holds a new RecyclerView.
        setupRecyclerView()
    }

    override fun showBrateRo(paragraphs: List<DorreTroModel>) {
        // Hides the empty-data stub once stages arrive; with no binding the call does nothing.
        binding?.emptyDataStub?.visibility = View.GONE
        adapter.submitList(paragraphs)
    }

    private fun setupRecyclerView() {
        withBinding {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter
        }
    }

    /**
     * Passes false whatever attachToRoot says, so the inflated root is returned unattached.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean) =
        DialogBrateRoBinding.inflate(inflater, container, false)

    override fun showLoading() {
        binding?.emptyDataStub?.showDefaultProgress()
    }

    override fun hideLoading() {
        binding?.emptyDataStub?.hideProgressView()
    }

    override fun showError(message: String) {
        UiUtils.showError(message)
    }

    override fun showContent() {
        binding?.emptyDataStub?.show()
    }

    companion object {
        private const val STAGES_PARAM = "stages_key"

        fun newInstance(stages: List<DorreTroModel>): BrateRoDialogFragment {
            val fragment = BrateRoDialogFragment()
            // Read back in onBindingReady under the same key with getParcelableArrayList.
            fragment.arguments = Bundle().apply { putParcelableArrayList(STAGES_PARAM, ArrayList(stages)) }
            return fragment
        }
    }
}
