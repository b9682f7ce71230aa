/*
 * Shows the viewed-materials history on top of LibraryMaterialsFragment, which reads the stub,
 * list and progress views and the presenter through the overrides here. Injection happens in
 * onAttach, the screen is reported on each onResume, and back clicks go to the presenter.
 */
package app.presenter.di

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.screen.AnalyticsTracker
import app.analytics.screen.ScreenType
import privavex.PrivaVex
import app.library.LibraryMaterialsFragment
import app.ui.binding.HistoryFragmentBinding
import javax.inject.Inject
import moxy.ktx.moxyPresenter
import ru.telralor.mes.app.App
import ru.telralor.mes.library.history_view.core.presenter.HistoryPresenter
import ru.telralor.mes.ui.widget.EmptyDataStubView

/**
 * Экран истории просмотренных материалов.
 */
class HistoryFragment : LibraryMaterialsFragment<PrivaVex, HistoryFragmentBinding>(), PrivaVex {

    /**
     * These getters return null when no binding is present.
     */
    override fun getEmptyStub(): EmptyDataStubView? = binding?.emptyDataStub

    override fun getRecyclerView(): RecyclerView? = binding?.rvMaterials

    override fun getProgressView(): View? = binding?.pbLoading

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HistoryFragmentBinding {
        // attachToParent is ignored: the view is never attached to parent here.
        return HistoryFragmentBinding.inflate(inflater, parent, false)
    }

    @Inject
    lateinit var screenViewReporter: AnalyticsTracker

    /**
     * moxyPresenter builds the presenter from the session component and holds it for this
     * fragment.
     */
    @get:JvmName("presenterValue")
    private val presenter: HistoryPresenter by moxyPresenter { App.getSessionComponent().historyPresenter }

    override fun getPresenter(): HistoryPresenter = presenter

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach so screenViewReporter is set before onResume uses
        // it; an unset lateinit would throw there.
        getComponent()
            .injectHistoryFragment(this)
        super.onAttach(context)
    }

    override fun onResume() {
        super.onResume()
        screenViewReporter.trackScreen(this.activity, ScreenType.MaterialViewHistory)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        withBinding {
            header.onBackClickListener = presenter::reloadHistory
        }
    }

    companion object {
        fun create(): HistoryFragment {
            return HistoryFragment()
        }
    }
}
