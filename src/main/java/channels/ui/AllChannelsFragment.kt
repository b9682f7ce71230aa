/*
 * Shows the channel publishers in a RecyclerView and passes taps and subscribe toggles to a Moxy
 * presenter, which in turn drives the ChannelListView callbacks here. onViewCreated first wires
 * the empty-data stub's retry to refreshAction, then picks a layout manager and spacing from the
 * column count before attaching the lazily built adapter. Presenter callbacks switch visibility
 * between the stub and the list, and reach views only through null-safe binding access or
 * withBinding. onResume reports the screen to the session service on every return to the
 * foreground.
 */
package channels.ui

import app.analytics.screen.ScreenType
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.channels2.ChannelListView
import app.ui.binding.ChannelsFragmentBinding
import app.recyclerview.ext.clearItemDecorations
import app.layout.ColumnMode
import app.layout.DimenUtils
import app.dradedor.LockedItemFragment
import app.ui.showViewMessage
import moxy.ktx.moxyPresenter
import publisher.list.PublisherListAdapter
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.channels.core.repository.model.PublisherDTO
import ru.telralor.mes.common_ui.decoration.SpacingDecoration
import ru.telralor.mes.ui.fragments.ItemLockedType
import app.di4.injectSession
import user.roles.isGuest
import ui.viewbinding.BaseViewBindingFragment

class AllChannelsFragment : BaseViewBindingFragment<ChannelsFragmentBinding>(),
    ChannelListView {

    companion object {
        /**
         * Spacing in dp for the multi-column grid, converted to pixels at bind time.
         */
        private const val ITEM_SPACING = 8

        fun createFragment(): AllChannelsFragment = AllChannelsFragment()
    }

    /**
     * Built from the session component the first time the presenter is needed.
     */
    val presenter by moxyPresenter {
        App.getSessionComponent().allChannelsPresenter
    }

    private val sessionService by injectSession { analyticsTracker }

    /**
     * Being lazy, the adapter and its subscribeEnabled flag are fixed at first use: false when
     * there is no session or the user is a guest.
     */
    private val adapter: PublisherListAdapter by lazy {
        PublisherListAdapter(
            clickListener = { presenter.openChannelFilter(it) },
            // Subscribing needs only the publisher id; unsubscribing also needs the subscription id.
            subscribeListener = { publisherId, subscribedId, isSubscribed ->
                publisherId?.let {
                    // A null publisher id drops the click entirely. A null subscription id also
                    // drops it when the publisher is already subscribed.
                    if (!isSubscribed) {
                        presenter.subscribe(it)
                    } else {
                        subscribedId?.let { presenter.unsubscribe(publisherId, subscribedId) }
                    }
                }
            },
            subscribeEnabled = App.getSessionOrNull()?.userSessionData?.let { !it.isGuest() } ?: false
        )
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

    override fun showChannelList(channels: List<PublisherDTO>) {
        withBinding {
            emptyDataStub.isVisible = false
            recyclerView.isVisible = true
            adapter.submitList(channels)
        }
    }

    override fun showEmptyChannelList() {
        withBinding {
            recyclerView.isVisible = false
            emptyDataStub.show(getString(R.string.empty_channels))
        }
    }

    override fun showSubscribeError() {
        view?.showViewMessage(R.string.error_subscribe)
    }

    override fun showUnsubscribeError() {
        view?.showViewMessage(R.string.error_unsubscribe)
    }

    override fun showGuestLockedDialog() {
        // The tag lookup keeps repeated calls from stacking a second locked-item dialog.
        if (childFragmentManager.findFragmentByTag("ItemLockedMessageFragment") == null) {
            LockedItemFragment.newInstance(ItemLockedType.LOCKED_SUBS_GUEST)
                .show(childFragmentManager, "ItemLockedMessageFragment")
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachedToRoot: Boolean
    ): ChannelsFragmentBinding {
        return ChannelsFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindEmptyStub()
        bindRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        sessionService.trackScreen(activity, ScreenType.Channels)
    }

    private fun bindRecyclerView() {
        withBinding {
            // The column count decides the layout: 1 gives a linear list with 1dp spacing, and
            // anything higher, such as 3, gives a grid of that width with 8dp on every side.
            val columnMode = ColumnMode.create()
            with(recyclerView) {
                // Clearing first keeps repeated binding from adding spacing decorations on top of
                // old ones.
                clearItemDecorations()
                if (columnMode.columns == 1) {
                    layoutManager = LinearLayoutManager(requireContext())
                    addItemDecoration(SpacingDecoration(DimenUtils.dpToPx(1)))
                } else {
                    layoutManager = GridLayoutManager(requireContext(), columnMode.columns)
                    addItemDecoration(
                        SpacingDecoration(DimenUtils.dpToPx(ITEM_SPACING))
                    )
                }

                // The label is needed because inside with(recyclerView) a bare adapter would refer
                // to the RecyclerView's own property.
                adapter = this@AllChannelsFragment.adapter
            }
        }
    }

    private fun bindEmptyStub() {
        binding?.emptyDataStub?.onRetryClickListener = { presenter.refreshAction().invoke() }
    }
}
