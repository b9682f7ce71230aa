/*
 * Shows the publishers the user is subscribed to and acts as the view half of a Moxy presenter,
 * which drives it through the ChannelListView callbacks. The presenter and analytics tracker come
 * from the session component. The adapter sends item clicks and subscribe toggles back to the
 * presenter. onViewCreated wires the retry button and then the list layout. The presenter's
 * show/hide calls switch between the RecyclerView and emptyDataStub, or pop up messages and
 * dialogs.
 */
package channels.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.screen.AnalyticsTracker
import app.analytics.screen.ScreenType
import app.channels2.ChannelListView
import app.di4.injectSession
import app.di5.PresenterComponent
import app.layout.ColumnMode
import app.layout.DimenUtils
import app.dradedor.LockedItemFragment
import app.recyclerview.ext.clearItemDecorations
import app.ui.binding.ChannelsFragmentBinding
import app.ui.showViewMessage
import moxy.ktx.MoxyKtxDelegate
import publisher.list.PublisherListAdapter
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.channels.core.presenter.SubscribedChannelsPresenter
import ru.telralor.mes.channels.core.repository.model.PublisherDTO
import ru.telralor.mes.common_ui.decoration.SpacingDecoration
import ru.telralor.mes.ui.fragments.ItemLockedType
import ui.viewbinding.BaseViewBindingFragment
import user.roles.isGuest

class SubscribedChannelsFragment : BaseViewBindingFragment<ChannelsFragmentBinding>(), ChannelListView {

    /**
     * Lazy, so the adapter is built once per fragment instance on first use in setupRecyclerView
     * and reused when the view is recreated; the guest check inside buildAdapter is therefore read
     * only once.
     */
    private val adapter: PublisherListAdapter by lazy { buildAdapter() }

    private val analytics: AnalyticsTracker by injectSession(AnalyticsProvider)

    /**
     * Moxy keeps the presenter under this key, so the same instance survives recreation;
     * SubscribedPresenterProvider creates it only when none is stored.
     */
    val presenter: SubscribedChannelsPresenter by MoxyKtxDelegate(
        mvpDelegate,
        SubscribedChannelsPresenter::class.java.name + ".presenter",
        SubscribedPresenterProvider
    )

    private fun buildAdapter(): PublisherListAdapter {
        val clickListener: (PublisherDTO) -> Unit = { publisher -> presenter.openChannelFilter(publisher) }
        // Subscribes when not yet subscribed, otherwise unsubscribes using the subscription id
        val subscribeListener: (Long?, Long?, Boolean) -> Unit = { channelId, subscriptionId, subscribed ->
            if (channelId != null) {
                if (!subscribed) {
                    presenter.subscribe(channelId)
                } else if (subscriptionId != null) {
                    presenter.unsubscribe(channelId, subscriptionId)
                }
            }
        }
        // Subscribing is offered only with a non-guest session: with no session the chain yields
        // null, and null == true is false.
        val subscribable = App.getSessionOrNull()?.userSessionData?.let { !it.isGuest() } == true
        return PublisherListAdapter(
            clickListener = clickListener,
            subscribeListener = subscribeListener,
            subscribeEnabled = subscribable
        )
    }

    override fun onResume() {
        super.onResume()
        analytics.trackScreen(activity, ScreenType.ChannelsSubscribed)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRetryButton()
        setupRecyclerView()
    }

    override fun showGuestLockedDialog() {
        // The tag lookup keeps repeated showGuestLockedDialog calls from stacking a second
        // LockedItemFragment while one is already shown.
        if (childFragmentManager.findFragmentByTag("ItemLockedMessageFragment") == null) {
            LockedItemFragment.newInstance(ItemLockedType.LOCKED_SUBS_GUEST)
                .show(childFragmentManager, "ItemLockedMessageFragment")
        }
    }

    private fun setupRecyclerView() = withBinding {
        val columnMode = ColumnMode.create()
        // Existing decorations are cleared first, so each setup leaves exactly one
        // SpacingDecoration on the list.
        recyclerView.clearItemDecorations()
        // A single column gives a linear list with 1dp spacing; for example, 2 columns give a
        // two-column grid with 8dp on every side of each item.
        if (columnMode.columns == 1) {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.addItemDecoration(SpacingDecoration(DimenUtils.dpToPx(1)))
        } else {
            recyclerView.layoutManager = GridLayoutManager(requireContext(), columnMode.columns)
            recyclerView.addItemDecoration(
                SpacingDecoration(DimenUtils.dpToPx(8))
            )
        }

        recyclerView.adapter = adapter
    }

    private fun setupRetryButton() {
        binding?.emptyDataStub?.onRetryClickListener = {
            presenter.refreshAction().invoke()
        }
    }

    /**
     * Always passes false and ignores attachToParent, because the fragment framework adds the
     * returned view to the container itself.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) = ChannelsFragmentBinding.inflate(inflater, container, false)

    override fun showEmptyChannelList() = withBinding {
        recyclerView.visibility = View.GONE
        emptyDataStub.show(getString(R.string.empty_subscribed_channels))
    }

    override fun showUnsubscribeError() {
        view?.showViewMessage(R.string.error_unsubscribe)
    }

    override fun showChannelList(channels: List<PublisherDTO>) = withBinding {
        emptyDataStub.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        // toList hands the adapter a copy, so later changes to the presenter's list don't reach
        // it.
        adapter.submitList(channels.toList())
    }

    override fun showLoading() {
        binding?.emptyDataStub?.showDefaultProgress()
    }

    override fun showNoInternet() {
        binding?.emptyDataStub?.showNoInternet()
    }

    override fun hideLoading() {
        binding?.emptyDataStub?.hideProgressView()
    }

    override fun showSubscribeError() {
        view?.showViewMessage(R.string.error_subscribe)
    }

    companion object {

        fun create(): SubscribedChannelsFragment = SubscribedChannelsFragment()
    }

    /**
     * Supplier for the Moxy delegate; it is called only when a new presenter must be created.
     */
    private object SubscribedPresenterProvider : Function0<SubscribedChannelsPresenter> {
        override fun invoke(): SubscribedChannelsPresenter = App.getSessionComponent().subscribedChannelsPresenter
    }

    /**
     * Maps the session's PresenterComponent to its analyticsTracker, which serves as the analytics
     * tracker.
     */
    private object AnalyticsProvider : Function1<PresenterComponent, AnalyticsTracker> {
        override fun invoke(injectSession: PresenterComponent): AnalyticsTracker = injectSession.analyticsTracker
    }
}
