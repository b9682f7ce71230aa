/*
 * Hosts the library section: a header bar with back and search actions, and a container that holds
 * LibraryViewFragment. A search click passes the query to the router together with the key
 * REQUEST_CODE_SEARCH. Results posted under that key on the parent fragment manager reach
 * onFragmentResult, which forwards the query to the child when it is a MaterialsLibraryFragment.
 * Through applySearchQuery, the header text can also be set from outside.
 */
package ru.telralor.mes.library.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentResultListener

import app.analytics.screen.ScreenType
import app.ui.binding.FragmentLibraryBinding
import app.library.LibraryViewFragment
import app.library.MaterialsLibraryFragment
import navigation3.NavigationMenuStore
import navigation.AppRouter
import app.di4.injectSession
import ui.viewbinding.BaseViewBindingFragment

import javax.inject.Inject

/**
 * Фрагмент с разделом "Библиотека"
 */
class LibraryFragment : BaseViewBindingFragment<FragmentLibraryBinding>(), MaterialsLibraryFragment.SearchListener, FragmentResultListener {

    private val sessionComponent by injectSession { analyticsTracker }

    override val currentItem: NavigationMenuStore.NavigationMenuItem
        get() = NavigationMenuStore.NavigationMenuItem.LIBRARY

    @Inject
    lateinit var router: AppRouter

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so router is already set when later lifecycle
        // callbacks use it.
        getComponent().injectLibraryFragment(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With this fragment as lifecycle owner, results are delivered only while it is at least
        // started, and the listener is removed once it is destroyed.
        parentFragmentManager.setFragmentResultListener("REQUEST_CODE_SEARCH", this, this)
    }

    override fun onResume() {
        super.onResume()
        sessionComponent.trackScreen(activity, ScreenType.Library)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeSearchHeaderActions()
        setupChildFragment()
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        if (requestKey == "REQUEST_CODE_SEARCH") {
            // A missing key becomes an empty query, which the child handles the same way as a
            // cleared search.
            val searchKey = result.getString("current_search_key")
            updateChildQuery(searchKey.orEmpty())
        }
        parentFragmentManager.clearFragmentResult(requestKey)
    }

    /**
     * Метод для установки значения поиска в дочерний фрагмент
     * @param query - текст для поиска
     */
    private fun updateChildQuery(query: String) {
        // Falls back to id -1 when binding is null. The as? cast skips the update unless the
        // fragment found is a MaterialsLibraryFragment.
        val childFragment = childFragmentManager.findFragmentById(binding?.libraryViewContainer?.id ?: -1)
        (childFragment as? MaterialsLibraryFragment)?.applySearchQuery(query)
    }

    private fun subscribeSearchHeaderActions() {
        withBinding {
            headerBar.onBackClickListener = {
                router.exit()
            }
            headerBar.searchView.clickListener = {
                router.showSearchResults(headerBar.searchView.query, "REQUEST_CODE_SEARCH")
            }
            // Clearing the field resets the child's query directly, without going through the
            // router.
            headerBar.searchView.clearClickListener = {
                updateChildQuery("")
            }
        }
    }

    private fun setupChildFragment() {
        withBinding {
            val childFragment = childFragmentManager.findFragmentById(libraryViewContainer.id)
            // The child is added only when the container is empty, so after recreation the child
            // restored by the fragment manager is kept rather than replaced.
            if (childFragment == null) {
                childFragmentManager
                        .beginTransaction()
                        .replace(
                                libraryViewContainer.id,
                                LibraryViewFragment.create()
                        )
                        .commit()
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentLibraryBinding {
        // attachToRoot is ignored and false is always passed, so this call never adds the inflated
        // view to container.
        return FragmentLibraryBinding.inflate(inflater, container, false)
    }

    /**
     * Implements MaterialsLibraryFragment.SearchListener. It does nothing while binding is null.
     */
    override fun applySearchQuery(query: String) {
        binding?.headerBar?.searchView?.query = query
    }

    companion object factory {

        fun newInstance(): LibraryFragment = LibraryFragment()
    }
}
