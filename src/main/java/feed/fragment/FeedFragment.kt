/*
 * Shows the main feed as a vertical list of sections and passes user actions to a presenter, which
 * drives the screen through the view callbacks below. Every section kind has its own delegate, and
 * all delegates share the same click callbacks. Loading and error states appear on the empty-data
 * stub, which is hidden once items arrive. Scroll events go through scrollSubject, and a next page
 * is requested only while the scroll listener is armed, which setRefreshing controls.
 */
package feed.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.screen.AnalyticsTracker
import app.analytics.screen.ScreenType
import app.di4.injectSession
import app.error.ErrorInfo
import app.feed.delegates.ChannelsAdapterDelegate
import app.feed.delegates.HighRatingAdapterDelegate
import app.feed.delegates.ManualAdapterDelegate
import app.feed.delegates.NewsAdapterDelegate
import app.feed.delegates.PopularAdapterDelegate
import app.feed.delegates.TopAppAdapterDelegate
import app.feed.delegates.TopBooksAdapterDelegate
import app.feed.delegates.TopSubjectAdapterDelegate
import app.feed.delegates.TopTextbookAdapterDelegate
import app.feed.delegates.VideoAdapterDelegate
import app.feed.delegates.VideoLessonAdapterDelegate
import app.feed.model.FeedSection
import app.feed.model.FeedType
import app.feed.view.FeedView
import app.dradedor.LockedItemFragment
import app.ui.binding.FeedFragmentBinding
import app.ui.showViewMessage
import app.ui.showViewText
import dependencies.ViewPoolCache
import moxy.ktx.moxyPresenter
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.channels.core.repository.model.PublisherDTO
import ru.telralor.mes.main_feed.core.presenter.FeedPresenter
import ru.telralor.mes.ui.fragments.ItemLockedType
import ui.viewbinding.BaseViewBindingFragment
import app.delegates.lazyDelegate
import delegation.DelegationAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class FeedFragment : BaseViewBindingFragment<FeedFragmentBinding>(), FeedView {
    /**
     * moxyPresenter owns the presenter's lifetime, so the presenter is not rebuilt when the view
     * is recreated.
     */
    private val presenter: FeedPresenter by moxyPresenter {
        App.getSessionComponent().feedPresenter
    }

    /**
     * Built on first use in setupRecycler, with every delegate handed to adapter.addDelegate before it is
     * returned.
     */
    private val adapter: DelegationAdapter<FeedSection> by lazyDelegate { createAdapter() }

    private val feedTracker: AnalyticsTracker by injectSession { analyticsTracker }
    private val scrollListener: ScrollListener by lazyDelegate { ScrollListener() }
    private val recycledViewPool: RecyclerView.RecycledViewPool by lazyDelegate { ViewPoolCache.getPool("FeedFragment") }

    private val disposables: CompositeDisposable = CompositeDisposable()

    companion object {
        fun newInstance(): FeedFragment = FeedFragment()
    }

    private fun createAdapter(): DelegationAdapter<FeedSection> {
        val adapter = DelegationAdapter(
            DiffCallback()
        )
        // Type switches ignore the holder; only the chosen FeedType reaches the presenter.
        val typeClick: (RecyclerView.ViewHolder, FeedType) -> Unit = { _, type -> presenter.selectViewType(type) }
        val onItemClick: (Any) -> Unit = { item -> presenter.onItemClick(item) }
        // Subscribe clicks pass the holder to adapter.saveState before the presenter gets the publisher,
        // the same order itemClick uses for filter items.
        val onPageClick: (RecyclerView.ViewHolder, PublisherDTO) -> Unit = { holder, page ->
            adapter.saveState(holder)
            presenter.onSubscribeClick(page)
        }
        val itemClick: (RecyclerView.ViewHolder, Any) -> Unit = { holder, item ->
            adapter.saveState(holder)
            presenter.onFilterItemClick(item)
        }

        adapter.addDelegate(
            PopularAdapterDelegate(
                itemClick,
                typeClick,
                onItemClick
            )
        )
        adapter.addDelegate(
            HighRatingAdapterDelegate(
                itemClick,
                typeClick,
                onItemClick,
            )
        )
        adapter.addDelegate(
            NewsAdapterDelegate(
                itemClick,
                typeClick,
                onItemClick,
            )
        )

        adapter.addDelegate(
            TopSubjectAdapterDelegate(
                itemClick,
                typeClick,
                onItemClick,
            )
        )
        adapter.addDelegate(
            VideoLessonAdapterDelegate(
                itemClick, typeClick, onItemClick
            )
        )
        adapter.addDelegate(
            VideoAdapterDelegate(
                itemClick, typeClick, onItemClick
            )
        )
        adapter.addDelegate(
            TopAppAdapterDelegate(
                itemClick,
                typeClick,
                onItemClick,
            )
        )
        adapter.addDelegate(
            TopBooksAdapterDelegate(
                itemClick,
                typeClick,
                onItemClick,
            )
        )

        // Only the channels delegate receives onPageClick, so subscribe actions come only from
        // channel sections.
        adapter.addDelegate(
            ChannelsAdapterDelegate(
                itemClick,
                typeClick,
                onItemClick,
                onPageClick,
            )
        )

        adapter.addDelegate(
            TopTextbookAdapterDelegate(
                itemClick,
                typeClick,
                onItemClick,
            )
        )
        adapter.addDelegate(
            ManualAdapterDelegate(
                itemClick,
                typeClick,
                onItemClick,
            )
        )

        return adapter
    }

    /**
     * areContentsTheSame compares the sections' item lists and areItemsTheSame their viewType. For
     * example, a section whose items changed but whose viewType did not gives false from
     * areContentsTheSame and true from areItemsTheSame.
     */
    private class DiffCallback :
        DiffUtil.ItemCallback<FeedSection>() {
        override fun areContentsTheSame(
            oldItem: FeedSection,
            newItem: FeedSection
        ): Boolean = oldItem.items == newItem.items

        override fun areItemsTheSame(
            oldItem: FeedSection,
            newItem: FeedSection
        ): Boolean = oldItem.viewType == newItem.viewType
    }

    private inner class ScrollListener : RecyclerView.OnScrollListener() {
        private val scrollSubject: PublishSubject<Unit> = PublishSubject.create<Unit>()

        /**
         * Starts false, so no page is requested until setRefreshing(false) is called at least
         * once.
         */
        private var armed = false

        init {
            // Every onScrolled call feeds Unit into scrollSubject, and the block given to subscribe reads
            // armed on each emission, so arm and disarm take effect without subscribing again.
            val disposable = scrollSubject
                .retry()
                .subscribe {
                    if (armed) {
                        requestLoadMore()
                    }
                }
            disposables.add(disposable)
        }

        /**
         * The request is sent only when the list has a LinearLayoutManager, which setupRecycler
         * installs.
         */
        private fun requestLoadMore() {
            withBinding {
                (recyclerView.layoutManager as? LinearLayoutManager)?.let {
                    if (it.itemCount > 0 && it.findLastVisibleItemPosition() >= it.itemCount - 1) {
                        presenter.requestNextPage()
                    }
                }
            }
        }

        /**
         * dx and dy are ignored, so scrolling in any direction counts.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            scrollSubject.onNext(Unit)
        }

        fun disarm() {
            armed = false
        }

        fun arm() {
            armed = true
        }
    }

    /**
     * With no connection the stub shows its offline layout. Other errors show errorInfo.message on
     * the root view, and nothing is shown once the view is gone.
     */
    /** Shows the message on the root view; nothing is shown once the view is gone. */
    override fun showError(message: String) {
        view?.showViewText(message)
    }

    override fun showErrorInfo(errorInfo: ErrorInfo) {
        if (errorInfo.internetAbsent) {
            binding?.emptyDataStub?.showNoInternet()
        } else {
            view?.showViewText(
                errorInfo.message
            )
        }
    }

    override fun showEmptyState() {
        binding?.emptyDataStub?.show()
    }

    override fun showLoading() {
        binding?.emptyDataStub?.showDefaultProgress()
    }

    /**
     * While a refresh runs, scrolling cannot request a page, and load-more resumes when refreshing
     * ends.
     */
    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            scrollListener.disarm()
        } else {
            scrollListener.arm()
        }
    }

    override fun hideLoading() {
        binding?.emptyDataStub?.hideProgressView()
    }

    override fun showUnsubscribeError() {
        view?.showViewMessage(R.string.error_unsubscribe)
    }

    override fun showSubscribeError() {
        view?.showViewMessage(R.string.error_subscribe)
    }

    /**
     * The dialog is shown only when childFragmentManager.findFragmentByTag returns null for the tag
     * the dialog is shown under.
     */
    override fun showGuestLockedDialog() {
        if (childFragmentManager.findFragmentByTag("ItemLockedMessageFragment") == null) {
            LockedItemFragment.newInstance(ItemLockedType.LOCKED_SUBS_GUEST)
                .show(childFragmentManager, "ItemLockedMessageFragment")
        }
    }

    /**
     * Hiding the stub first keeps an earlier progress or error state from covering the list.
     */
    override fun showFeedItems(items: List<FeedSection>) {
        binding?.emptyDataStub?.visibility = View.GONE
        adapter.setItems(items)
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to the feed is tracked again.
        feedTracker.trackScreen(activity, ScreenType.Feed)
    }

    private fun setupRecycler() {
        withBinding {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.addOnScrollListener(scrollListener)
            recyclerView.adapter = adapter
            recyclerView.setRecycledViewPool(recycledViewPool)
            val dividerItemDecoration =
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            // The custom divider is applied only when a context exists and the drawable resolves;
            // otherwise the decoration keeps its default divider.
            context?.let {
                ContextCompat.getDrawable(it, R.drawable.list_divider)?.let { drawable ->
                    dividerItemDecoration.setDrawable(drawable)
                }
            }
            recyclerView.addItemDecoration(dividerItemDecoration)
        }
    }

    /**
     * The retry action calls presenter.refresh(). Nothing is wired when binding is null.
     */
    private fun setupRetry() = binding?.emptyDataStub?.run {
        onRetryClickListener = { presenter.refresh() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRetry()
        setupRecycler()
    }

    /**
     * false is passed regardless of attachToParent, because the fragment manager attaches the
     * returned view itself, and attaching it here as well would give the view a parent twice.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FeedFragmentBinding = FeedFragmentBinding.inflate(inflater, container, false)
}
