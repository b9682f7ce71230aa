/*
 * Materials screen with tabs in a pager, a header with search, and an add button. Dependencies are
 * injected in onAttach, and the pager, header and add button are wired in onViewCreated. Search
 * queries arrive as "search_request_code" fragment results on the parent manager and are passed to
 * the first PresetFilterFragment among the children. Switching tabs shows or hides the add button
 * and the search field. The isFavorite argument decides which screen type is reported to
 * analytics.
 */
package materials2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.fragment.app.FragmentResultListener
import androidx.viewpager.widget.ViewPager
import app.analytics.screen.AnalyticsTracker
import app.analytics.screen.ScreenType
import app.ui.binding.MaterialsOrFoldersBinding
import material.folders.FoldersPagerAdapter
import javax.inject.Inject
import app.library.MaterialsLibraryFragment
import app.library.PresetFilterFragment
import navigation3.NavigationMenuStore
import navigation.AppRouter
import app.di3.UserSessionData
import ui.viewbinding.BaseViewBindingFragment

class MaterialsFragment : BaseViewBindingFragment<MaterialsOrFoldersBinding>(),
                          MaterialsLibraryFragment.SearchListener,
                          FragmentResultListener {
    @Inject lateinit var router: AppRouter

    @Inject lateinit var screenViewReporter: AnalyticsTracker

    @Inject lateinit var userSessionData: UserSessionData

    @Inject lateinit var menuController: NavigationMenuStore

    /**
     * Read once. It is false when there are no arguments or the key is missing.
     */
    private val isFavorite: Boolean by lazy {
        arguments?.getBoolean("IS_FAVORITE") ?: false
    }

    override fun onAttach(context: Context) {
        // Must come before menuController is used, because reading a lateinit property before
        // injection throws.
        getComponent().injectMaterialsFragment(this)
        menuController.select(NavigationMenuStore.NavigationMenuItem.INVISIBLE)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses this fragment as the lifecycle owner, so results are delivered only while it is
        // started, and the listener is removed when it is destroyed.
        parentFragmentManager.setFragmentResultListener("search_request_code", this, this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the screen is reported again each time the user comes back.
        val screenType = if (isFavorite) ScreenType.Favorites else ScreenType.CreatedMaterials
        screenViewReporter.trackScreen(activity, screenType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupHeader()
        setupPager(view.context)
        setupImageClick()
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        if (requestKey == "search_request_code") {
            val query = result.getString("current_search_key")
            // A missing query becomes an empty string, which is the same as pressing clear.
            changeSearchViewState(query.orEmpty())
        }
    }

    private fun setupImageClick() {
        withBinding {
            ivAdd.setOnClickListener {
                // The folder editor opens not in edit mode, with id 0 and no folder, so it creates
                // a new folder (EditFolderScreen reads the first flag as isEdit).
                router.showEditFolder(false, 0L)
            }
        }
    }

    private fun setupHeader() {
        withBinding {
            header.apply {
                onBackClickListener = router::exit
                searchView.clickListener = {
                    // Only navigates with the current text. The header is not changed here.
                    router.showSearchResults(searchView.query)
                }
                searchView.clearClickListener = {
                    // Applying an empty query resets the filter in the child list.
                    changeSearchViewState("")
                }
            }
        }
    }

    private fun setupPager(context: Context) {
        withBinding {
            val adapter = FoldersPagerAdapter(context, childFragmentManager, userSessionData.userId.toLong())
            vpPager.adapter = adapter
            tlTabs.setupWithViewPager(vpPager)
            vpPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // ViewPager does not call this for the page shown first, so these flags change
                // only after a tab switch.
                override fun onPageSelected(position: Int) {
                    withBinding { binding ->
                        val isFoldersTab = adapter.getTab(position) == FoldersPagerAdapter.PagerTab.FOLDERS
                        binding.ivAdd.isGone = !isFoldersTab
                        binding.header.showSearch = !isFoldersTab
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }
    }

    override fun applySearchQuery(query: String) {
        // Does nothing once the view is destroyed and the binding is null.
        binding?.header?.searchView?.query = query
    }

    private fun changeSearchViewState(query: String) {
        // When several PresetFilterFragment children are attached, only the first in the manager's
        // list receives the query. When none is attached, nothing happens.
        val currentFragment = childFragmentManager.fragments.filterIsInstance<PresetFilterFragment>().firstOrNull()
        currentFragment?.applySearchQuery(query)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ): MaterialsOrFoldersBinding {
        // The attachToParent flag is ignored. Inflation never attaches the view, because the
        // fragment manager adds it.
        return MaterialsOrFoldersBinding.inflate(inflater, container, false)
    }

    companion object {
        fun newInstance(isFavorite: Boolean): MaterialsFragment {
            val fragment = MaterialsFragment()
            fragment.arguments = bundleOf("IS_FAVORITE" to isFavorite)
            return fragment
        }
    }
}
