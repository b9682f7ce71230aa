/*
 * Shows a library screen narrowed by a PresetFilter taken from the fragment arguments, with a
 * search header above a child container. A click on the search field hands the current query to
 * the router. The search result comes back later as a fragment result on the parent manager, and
 * its query is passed to the MaterialsLibraryFragment in the container. That library fragment can
 * send its query back into the header through applySearchQuery.
 */
package ru.telralor.mes.library.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentResultListener
import app.ui.binding.PrefilteredLibraryFragmentBinding
import javax.inject.Inject
import app.library.MaterialsLibraryFragment
import app.library.PresetFilterFragment
import navigation.AppRouter
import ru.telralor.mes.library.filters.core.view.model.PresetFilter
import ui.viewbinding.BaseViewBindingFragment

class PrefilteredLibraryFragment :
    BaseViewBindingFragment<PrefilteredLibraryFragmentBinding>(),
    MaterialsLibraryFragment.SearchListener,
    FragmentResultListener {
    override fun onAttach(context: Context) {
        // Injection runs before super, so router is set before any later callback uses it.
        getComponent().injectPrefilteredLibraryFragment(this)
        super.onAttach(context)
    }

    @Inject
    lateinit var router: AppRouter

    /**
     * Read once, on first access. It is null when the fragment was built without arguments; then
     * no content is added and the hint stays null.
     */
    private val presetFilter: PresetFilter? by lazy {
        arguments?.getParcelable(EXTRA_FILTER)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is tied to this fragment's lifecycle, so results under REQUEST_SEARCH
        // arrive only while it is at least started.
        parentFragmentManager.setFragmentResultListener(REQUEST_SEARCH, this, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindSearchHeader()
        bindFilterContent()
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        if (requestKey == REQUEST_SEARCH) {
            val query: String? = result.getString(CURRENT_SEARCH_KEY)
            // A result without the key counts as an empty query, the same as clearing the search.
            applyQuery(query ?: "")
        }
    }

    private fun bindSearchHeader() = withBinding {
        headerBar?.run {
            searchView.hint = presetFilter?.title
            onBackClickListener = { router.exit() }
            searchView.clickListener = {
                router.showSearchResults(query = searchView.query)
            }
            searchView.clearClickListener = {
                applyQuery("")
            }
        }
    }

    private fun bindFilterContent() = withBinding {
        val filter: PresetFilter? = presetFilter
        if (filter != null) {
            val fm = childFragmentManager
            // This step is skipped when the container already holds a fragment, for example one
            // the child manager restored after recreation, so the restored one is kept.
            if (fm.findFragmentById(prefilteredLibraryViewContainer.id) == null) {
                fm.beginTransaction()
                    .replace(
                        prefilteredLibraryViewContainer.id,
                        PresetFilterFragment.newInstance(filter),
                    )
                    .commitNow()
            }
        }
    }

    // Passes the query on to the library fragment shown in the container.
    private fun applyQuery(q: String) = withBinding {
        val fm = childFragmentManager
        // With no container view the lookup uses View.NO_ID and finds nothing. A fragment of
        // another type is also ignored by the safe cast below.
        val container = fm.findFragmentById(prefilteredLibraryViewContainer?.id ?: View.NO_ID)
        (container as? MaterialsLibraryFragment)?.applySearchQuery(q)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean,
    ) = PrefilteredLibraryFragmentBinding.inflate(inflater, container, false)

    override fun applySearchQuery(query: String) {
        binding?.headerBar?.searchView?.query = query
    }

    companion object {
        private const val EXTRA_FILTER = "PRESET_FILTER_KEY"
        private const val REQUEST_SEARCH = "search_request_code"
        private const val CURRENT_SEARCH_KEY = "current_search_key"

        fun newInstance(
            presetFilter: PresetFilter,
        ) = PrefilteredLibraryFragment().apply {
            // The filter is stored under EXTRA_FILTER, the key that presetFilter reads back.
            arguments = bundleOf(EXTRA_FILTER to presetFilter)
        }
    }
}
