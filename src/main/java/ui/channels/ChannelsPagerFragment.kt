/*
 * Hosts the channels screen: a ViewPager2 with two custom tabs and a SearchView above them, driven
 * by a Moxy presenter. Views are built in onViewCreated (tabs, then search), and the search layout
 * is restored on every resume. Search text goes to the presenter as a stream. The presenter's
 * showTab calls update the counter badge on the second tab.
 */
package ui.channels

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import app.ui.binding.ChannelsContainerBinding
import channels.ui.ChannelsPagerAdapter
import channels.ui.ChannelsView
import com.google.android.material.tabs.TabLayoutMediator
import moxy.ktx.moxyPresenter
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.common_ui.ext.applyTint
import ru.telralor.mes.utils.UiUtils
import org.apache.commons.lang3.StringUtils
import com.jakewharton.rxbinding3.appcompat.queryTextChanges
import ui.viewbinding.BaseViewBindingFragment

class ChannelsPagerFragment : BaseViewBindingFragment<ChannelsContainerBinding>(),
    ChannelsView {

    companion object Factory {
        fun create(): ChannelsPagerFragment = ChannelsPagerFragment()
    }

    /**
     * The presenter comes from the current session component, so this fragment expects a session
     * to exist when it is created.
     */
    private val presenter by moxyPresenter {
        App.getSessionComponent().channelsPagerPresenter
    }

    private var counterView: TextView? = null

    /**
     * A count of 0 or less hides the badge, and 3 shows it with the text "3". The badge is absent
     * until setupTabs has run.
     */
    override fun showTab(count: Int) {
        counterView?.isVisible = count > 0
        counterView?.text = count.toString()
    }

    override fun onDestroyView() {
        // Detaches the adapter before the view goes away, so the pager keeps no reference to an
        // adapter built for this fragment.
        binding?.channelsPager?.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        restoreSearch()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
        setupSearch()
    }

    private fun setupSearch() = withBinding {
        val searchManager = activity?.getSystemService(Context.SEARCH_SERVICE) as? SearchManager

        // Query text changes without the initial value
        presenter.bindSearch(searchView.queryTextChanges().skip(1L))
        searchView.setSearchableInfo(
            searchManager?.getSearchableInfo(
                activity?.componentName
            )
        )
        // Clears focus and query on close. Returning false lets the SearchView's default close
        // handling run as well.
        searchView.setOnCloseListener {
            searchView.clearFocus()
            searchView.setQuery("", false)

            // Shrinks the search field only when the query is empty and searchView.isIconified is false.
            if (searchView.query.isEmpty() && !searchView.isIconified) {
                setSearchVisible(false)
            }
            false
        }

        // search_src_text is the SearchView's inner text field, given rounded corners and a tint
        // here.
        searchView.findViewById<View>(androidx.appcompat.R.id.search_src_text)
            .apply {
                setBackgroundResource(R.drawable.shape_with_12dp_corners)
                applyTint(R.color.secondaryBackgroundColor)
            }
        // Gaining focus widens the search field. Losing focus changes nothing here, so it only
        // narrows again through the close listener or restoreSearch.
        searchView.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (hasFocus) setSearchVisible(true)
        }
    }

    private fun setupTabs() = withBinding {
        // The adapter must be set before TabLayoutMediator is built from the pager. The empty
        // configure lambda leaves the tabs without titles, so the custom views below supply their
        // content.
        channelsPager.adapter = ChannelsPagerAdapter(this@ChannelsPagerFragment)

        TabLayoutMediator(
            tabLayout,
            channelsPager,
            false,
            true
        ) { _, _ -> }.attach()

        val tabAll = LayoutInflater.from(requireContext()).inflate(R.layout.all_custom_tab, null)
        val tabSubscribe =
            LayoutInflater.from(requireContext()).inflate(R.layout.subscribe_custom_tab, null)
        // Kept in a field so showTab can update the badge later.
        counterView = tabSubscribe.findViewById(R.id.tvSubscriptionCount)

        // Null-safe access, so a missing tab is skipped without crashing.
        tabLayout.getTabAt(0)
            ?.setCustomView(tabAll)

        tabLayout.getTabAt(1)
            ?.setCustomView(tabSubscribe)
    }

    /**
     * Resolves three cases: when isIconified is true the field is narrowed, when a non-blank query
     * remains it is widened, and otherwise the view is iconified.
     */
    private fun restoreSearch() = withBinding {
        if (searchView.isIconified) {
            setSearchVisible(false)
        } else {
            if (!StringUtils.isBlank(searchView.query)) {
                setSearchVisible(true)
            } else {
                searchView.setIconified(true)
            }
        }
    }

    /**
     * Copies the container's current constraints, passes searchView's id with MATCH_PARENT when
     * visible or WRAP_CONTENT when not to constrainWidth, then calls applyTo on the container.
     */
    private fun setSearchVisible(visible: Boolean) = withBinding {
        ConstraintSet()
            .run {
                clone(container)
                constrainWidth(
                    R.id.searchView,
                    if (visible) ConstraintLayout.LayoutParams.MATCH_PARENT else ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                applyTo(container)
            }
    }

    /**
     * The attachToParent argument is ignored and false is always passed.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ) = ChannelsContainerBinding.inflate(inflater, container, false)

    override fun showError(errorMessage: String) {
        UiUtils.showError(errorMessage)
    }

    /**
     * Loading is not shown by this screen, so there is nothing to hide.
     */
    override fun hideLoading() = Unit

    override fun showLoading() = Unit
}
