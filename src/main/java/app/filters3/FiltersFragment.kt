/*
 * Shows the filters screen as a ViewPager of filter tabs, with tabs linked to it. The reset, back
 * and apply controls are wired to a FiltersPresenter, and the presenter's view calls are turned
 * into button states, a count and page changes. The Moxy delegate builds the presenter from the
 * filter provider key kept in the fragment arguments. The same key goes to the pager adapter,
 * which onViewCreated creates before any page callback can read it. The analytics screen is
 * tracked on every resume.
 */
package app.filters3

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import app.analytics.screen.AnalyticsTracker
import app.analytics.screen.ScreenType
import app.di4.injectSession
import app.filters.view.SearchInModeView
import app.ui.binding.LibraryFragmentFiltersBinding
import filters.pager.FilterPagerAdapter
import moxy.ktx.MoxyKtxDelegate
import ru.telralor.mes.library.filters.core.presenter.FiltersPresenter
import ru.telralor.mes.library.filters.core.view.model.SearchInModeViewModel
import toggle.Toggleable
import ui.viewbinding.BaseViewBindingFragment

@StabilityInferred(parameters = 0)
class FiltersFragment : BaseViewBindingFragment<LibraryFragmentFiltersBinding>(),
    SearchInModeView, Toggleable {

    companion object Factory {
        /**
         * The key is kept in the arguments bundle, which Android restores when it recreates the
         * fragment.
         */
        private const val FILTER_PROVIDER_KEY = "FILTER_PROVIDER_KEY"

        fun newInstance(filterProviderKey: String) =
            FiltersFragment().apply {
                arguments = bundleOf(FILTER_PROVIDER_KEY to filterProviderKey)
            }
    }

    /**
     * Set in setupPager during onViewCreated. onPageSelected reads it, so it must be set before
     * any page change is reported.
     */
    private lateinit var filterPagerAdapter: FilterPagerAdapter

    /**
     * The Moxy tag is the presenter class name plus ".presenter", and the factory gets the same
     * provider key as the pager adapter.
     */
    private val presenterDelegate = MoxyKtxDelegate(
        mvpDelegate,
        FiltersPresenter::class.java.name + ".presenter"
    ) {
        FiltersPresenter.create(this.getFilterProviderKey())
    }

    private val presenter: FiltersPresenter by presenterDelegate
    private val pageChangeListener: ViewPager.OnPageChangeListener =
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageSelected(position: Int) {
                // Maps the pager position back to its FilterTab before handing it to the
                // presenter. This listener is attached only inside showTab.
                val pageType = filterPagerAdapter.tabAt(position)
                presenter.selectPage(pageType)
            }
        }

    /**
     * The tracker is resolved on first access, which is the first onResume.
     */
    private val sessionLazy: Lazy<AnalyticsTracker> =
        injectSession {
            analyticsTracker
        }

    private val session: AnalyticsTracker
        get() = sessionLazy.value

    override fun onResume() {
        super.onResume()
        session.trackScreen(activity, ScreenType.Filters)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        setupPager(view.context)
    }

    private fun setupPager(context: Context) {
        withBinding {
            filterPagerAdapter =
                FilterPagerAdapter(
                    context = context,
                    fragmentManager = childFragmentManager,
                    filterProviderKey = this@FiltersFragment.getFilterProviderKey()
                )
            pager.adapter = filterPagerAdapter
            // Builds the tabs from the adapter's pages and keeps the tab selection in step with
            // the pager.
            classesTabs.setupWithViewPager(pager)
        }
    }

    private fun setupClickListeners() {
        withBinding {
            resetButton.setOnClickListener { presenter.resetFilters() }
            // Back navigation goes through isActive, so leaving the screen clears the filters.
            header.setOnBackClickListener { isActive() }
            applyButtonLayout.clickListener = { presenter.applyChanges() }
        }
    }

    override fun showSearchModels(items: List<SearchInModeViewModel>) {
    }

    override fun enableResetButton() {
        withBinding { resetButton.isEnabled = true }
    }

    override fun disableResetButton() {
        withBinding { resetButton.isEnabled = false }
    }

    /**
     * Always returns true after clearing the filters, and the header's back click calls this too.
     */
    override fun isActive(): Boolean {
        presenter.clearFilters()
        return true
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ) = LibraryFragmentFiltersBinding.inflate(inflater, container, false)

    override fun enableApplyButton() {
        withBinding { applyButtonLayout.isEnabled = true }
    }

    override fun disableApplyButton() {
        withBinding { applyButtonLayout.isEnabled = false }
    }

    // The listener is detached while switching pages so the programmatic change is not reported back to the presenter.
    override fun showTab(pageType: FilterPagerAdapter.FilterTab) =
        withBinding {
            pager.removeOnPageChangeListener(pageChangeListener)
            // Passing false jumps straight to the page without a scroll animation.
            pager.setCurrentItem(pageType.position, false)
            pager.addOnPageChangeListener(pageChangeListener)
        }

    override fun showFilterCount(filterCount: Int) {
        // The apply button layout shows the count as text, so 3 is shown as "3".
        withBinding { applyButtonLayout.count = filterCount.toString() }
    }

    fun getFilterProviderKey(): String {
        // A missing argument gives "", which then reaches both the presenter factory and the pager
        // adapter.
        return arguments?.getString(FILTER_PROVIDER_KEY) ?: ""
    }
}
