/*
 * Shows search history suggestions in a list and passes user actions to a Moxy presenter, which
 * answers through the view methods below. Once the view exists, the list gets a delegate adapter,
 * and text changes in the search field are streamed to the presenter, minus the initial value.
 * Taps on a row go to onItemClicked, and taps on its action go to onItemRemoved. sendSearchResult
 * sends text back to the parent fragment manager as a fragment result under the request key from
 * arguments, then pops this screen. newInstance fills those arguments.
 */
package ui.searchhistory

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.screen.ScreenType
import app.di4.injectSession
import app.error.ErrorInfo
import app.search3.MaterialsView
import app.ui.binding.FragmentSearchHistoryBinding
import app.ui.feed.ActionAdapter
import app.ui.feed.BookAdapter
import app.ui.feed.ContentAdapter
import app.ui.feed.ImageTextAdapter
import app.ui.feed.PublisherItemAdapter
import app.ui.feed.SearchResultAdapter
import app.ui.feed.SectionAdapter
import com.jakewharton.rxbinding3.appcompat.SearchViewQueryTextEvent
import com.jakewharton.rxbinding3.appcompat.queryTextChangeEvents
import delegation.DelegationAdapter
import io.reactivex.Observable
import moxy.ktx.moxyPresenter
import toggle.Toggleable
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.utils.UiUtils
import suggestion.Suggestion
import ui.viewbinding.BaseViewBindingFragment

/**
 * Экран истории поиска
 */
class SearchHistoryFragment : BaseViewBindingFragment<FragmentSearchHistoryBinding>(), MaterialsView, Toggleable {

    /**
     * Presenter
     */
    private val presenter by moxyPresenter {

        // The presenter is built from the application component through Moxy's presenter delegate.
        App.getSessionComponent().searchHistoryPresenter
    }

    /**
     * Сессия
     */
    private val session by injectSession {

        analyticsTracker
    }

    /**
     * Адаптер
     */
    private val adapter by lazy {

        // BookAdapter and ActionAdapter receive only the row-tap handler, and SectionAdapter
        // receives no handlers at all.
        val onItemClick: (Suggestion) -> Unit = { item -> presenter.onItemClicked(item) }
        val onActionClick: (Suggestion) -> Unit = { item -> presenter.onItemRemoved(item) }

        // Both checks use equality, so a changed suggestion is treated as one item removed and
        // another inserted, not updated in place.
        DelegationAdapter(object : DiffUtil.ItemCallback<Suggestion>() {
            override fun areItemsTheSame(oldItem: Suggestion, newItem: Suggestion): Boolean = oldItem == newItem

            override fun areContentsTheSame(oldItem: Suggestion, newItem: Suggestion): Boolean = oldItem == newItem
        })
                .addDelegate(SearchResultAdapter(onItemClick, onActionClick))
                .addDelegate(ContentAdapter(onItemClick, onActionClick))
                .addDelegate(SectionAdapter(onItemClick, onActionClick))
                .addDelegate(BookAdapter(onItemClick))
                .addDelegate(ImageTextAdapter())
                .addDelegate(ActionAdapter(onItemClick, onActionClick))
                .addDelegate(PublisherItemAdapter(onItemClick))
    }

    /**
     * Null whenever the binding or its toolbar view is absent, so every caller must handle null.
     */
    private val searchView: SearchView?
        get() {

            return binding?.toolbar?.searchView
        }

    private val queryText: String
        get() {

            // Falls back to an empty string when the search view is absent.
            return searchView?.query?.toString() ?: ""
        }

    /**
     * The no-argument Handler is bound to the looper of the thread that constructs the fragment,
     * and it is used to delay refocusing.
     */
    private val handler = Handler()

    private fun attachQueryEvents(events: Observable<SearchViewQueryTextEvent>?) {
        // A null stream, which occurs when the search view is missing, is skipped and never
        // reaches the presenter.
        events ?: return
        presenter.observeQueries(events)
    }

    private fun setupRecyclerView() {
        withBinding {

            searchHistoryList.layoutManager = LinearLayoutManager(requireContext())
            searchHistoryList.adapter = adapter

            searchView?.setOnSearchClickListener {
                // Clicking the search icon stores the current query text through the presenter.
                presenter.insertQuery(queryText)
            }

            toolbar.backButton.setOnClickListener {
                // The back button pops this fragment through isActive, and the returned value is
                // ignored.
                isActive()
            }
        }
    }

    private fun scheduleFocus() {
        // Refocuses the search field 200 ms after the call, on the handler's looper.
        handler.postDelayed(
                { refocusSearchView() },
                200
        )
    }

    private fun refocusSearchView() {
        // The keyboard is toggled only when the search view exists and actually takes focus.
        if (searchView?.requestFocus() == true) {
            toggleKeyboard()
        }
    }

    private fun toggleKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so injected members are set before the base class
        // handles the attach.
        getComponent().injectSearchHistoryFragment(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The initial query from arguments goes to the presenter only on first creation, not when
        // the fragment is restored from saved state.
        if (savedInstanceState == null) {
            presenter.showQueryText(arguments?.getString("current_search_key"))
        }
    }

    override fun inflateBinding(
            inflater: LayoutInflater,
            container: ViewGroup?,
            attachToParent: Boolean,
    ): FragmentSearchHistoryBinding {

        // attachToParent is ignored, and the view is always inflated without attaching it to the
        // container.
        return FragmentSearchHistoryBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // skipInitialValue drops the event emitted with the current text on subscription, so the
        // presenter only sees later changes.
        val events = searchView?.queryTextChangeEvents()?.skipInitialValue()
        attachQueryEvents(events)
    }

    override fun onStop() {
        super.onStop()
        // Hides the keyboard every time the screen stops, whether it is covered or popped.
        UiUtils.hideViewKeyboard(searchView)
    }

    override fun showError(errorMessage: String) {
        UiUtils.showError(errorMessage)
    }

    override fun onResume() {
        super.onResume()
        // Screen tracking runs on every resume, not only the first one.
        session.trackScreen(activity, ScreenType.SearchHistory)
    }

    override fun isActive(): Boolean {
        // Always returns true. If fragmentManager is null, nothing is popped.
        fragmentManager?.popBackStack()
        return true
    }

    override fun showMaterials(items: List<Suggestion>) {
        withBinding {
            // The stub is hidden before the items are assigned, so the list shows through.
            emptyDataStub.visibility = View.GONE
        }
        adapter.items = items
    }

    override fun showNoData() {
    withBinding {
        emptyDataStub.show()
    }
    }

    override fun showSearchQuery(text: String) {
        // Puts the text into the field without submitting it, then schedules refocus and the
        // keyboard toggle.
        searchView?.setQuery(text, false)
        scheduleFocus()
    }

    override fun sendSearchResult(text: String) {
        // Uses a default request key when arguments lack one, and sends the text back under
        // current_search_key.
        val requestCode = arguments?.getString("current_search_code_key") ?: "search_request_code"
        val result = bundleOf("current_search_key" to text)

        // The result is published first, and only then does the screen pop itself.
        parentFragmentManager.setFragmentResult(requestCode, result)
        isActive()
    }

    override fun showLoading() {
        binding?.emptyDataStub?.showDefaultProgress()
    }

    override fun hideLoading() {
        binding?.emptyDataStub?.hideProgressView()
    }

    override fun showErrorStub(info: ErrorInfo) {
        withBinding {
            // A missing internet connection picks the no-internet stub, and every other error
            // gets the default stub.
            if (info.internetAbsent) {
                emptyDataStub.showNoInternet()
            } else {
                emptyDataStub.show()
            }
        }
    }

    override fun showEmptyState() {
        withBinding {
            // The empty-suggestion state shows the stub with a fixed string resource.
            emptyDataStub.show(getString(R.string.empty_search_suggestion))
        }
    }

    companion object {

        fun newInstance(
                text: String?,
                resultCode: String,
        ): SearchHistoryFragment {

            // Stores the query, which may be null, and the result key in arguments, where onCreate
            // and sendSearchResult read them back.
            return SearchHistoryFragment().apply {
                arguments = bundleOf(
                        "current_search_key" to text,
                        "current_search_code_key" to resultCode
                )
            }
        }
    }
}
