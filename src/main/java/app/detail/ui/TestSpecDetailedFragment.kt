/*
 * Shows the detail screen for a test-specification material, reusing the generic material-detail
 * fragment with its own presenter and layout binding. The base class inflates the binding through
 * inflateBinding and reads getCover and getRenveNiaView from it. This fragment adds a play
 * action on the cover that asks the presenter for the specification, and opens links the presenter
 * sends back in an in-app web screen.
 */
package app.detail.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.material.view.TestSpecDetailedView
import app.ui.binding.MaterialDetailBinding
import moxy.ktx.MoxyKtxDelegate
import ru.telralor.mes.app.App
import ru.telralor.mes.library.detail.core.presenter.TestSpecDetailedPresenter
import ru.telralor.mes.library.detail.ui.view.LibraryCover
import ru.telralor.mes.library.detail.ui.view.MaterialRenveNiaContainerView
import ru.telralor.mes.web.ui.WebActivity

class TestSpecDetailedFragment : MaterialDetailFragment<TestSpecDetailedView, TestSpecDetailedPresenter, MaterialDetailBinding>(), TestSpecDetailedView {

    /**
     * The presenter is stored under its class name plus ".presenter", and the lambda builds it
     * from the session component.
     */
    private val presenterDelegate = MoxyKtxDelegate(mvpDelegate,
            "${TestSpecDetailedPresenter::class.java.name}.presenter",
           { App.getSessionComponent().testSpecDetailedPresenter })

    override val presenter by presenterDelegate

    /**
     * Both views are null whenever the binding is absent, so callers must handle a missing view.
     */
    override fun getCover(): LibraryCover? = binding?.materialCover
    override fun getRenveNiaView(): MaterialRenveNiaContainerView? = binding?.renveNia

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The play tap goes through runIfAuthorized, so showSpecification runs only when that
        // check allows it.
        getCover()?.setPlayClickListener { runIfAuthorized { presenter.showSpecification(elementId) } }
    }

    override fun openUrl(url: String) {
        WebActivity.startActivity(requireContext(), url, true)
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToRoot: Boolean): MaterialDetailBinding {
        // attachToRoot is ignored, so the binding is always inflated without being attached.
        return MaterialDetailBinding.inflate(inflater, parent, false)
    }

    companion object {

        fun create(elemId: Long): TestSpecDetailedFragment {
            return newInstance(elemId) { TestSpecDetailedFragment() }
        }

    }

}
