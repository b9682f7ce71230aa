/*
 * Holds one horizontal feed section: a titled row of items in a nested RecyclerView that shares a
 * pool of view holders with other sections, with an optional expand label. The init block wires
 * the layout manager, adapter, pool, spacing and snapping once. bindItem then stores the scroll
 * state, sets the title, submits the items and routes clicks to expandListener. saveState writes
 * the position into a Bundle, and restoreScroll reapplies it only after the adapter commits the
 * new list, so the position refers to the new items.
 */
package app.book.adapter

import adapter.BaseViewHolder
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.feed.delegates.ExpandAdapterDelegate
import app.feed.model.FeedSection
import app.feed.model.FeedSectionStability
import app.feed.model.FeedType
import app.layout.DimenUtils
import app.ui.binding.FeedPageContainerBinding
import app.ui.snap.CenterSnapHelper
import delegation.DelegationAdapter
import ru.telralor.mes.common_ui.decoration.SpacingDecoration

abstract class ExpandableSectionViewHolder(
    parent: ViewGroup,
    val expandListener: (item: Any) -> Unit,
    val pool: RecyclerView.RecycledViewPool
) : BaseViewHolder<FeedPageContainerBinding>(
    FeedPageContainerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    // Scroll state passed to bindItem(), applied once the adapter has committed its items
    private var savedState: Parcelable? = null
    // Layout params from inflation, put back when a section that was shrunk gets items again
    private val defaultLayoutParams: ViewGroup.LayoutParams? = itemView.layoutParams
    /**
     * Created on first use, which happens in init only when shouldSnap is true.
     */
    private val snapHelper: SnapHelper by lazy { createSnapHelper() }
    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
    }
    val adapter: DelegationAdapter<Any> by lazy {
        // Items are compared with equals for both identity and contents, so a changed item counts
        // as removed and re-added rather than updated.
        DelegationAdapter<Any>(object : DiffUtil.ItemCallback<Any>() {
            @SuppressLint("DiffUtilEquals")
            override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem

            override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        }).apply {
            // The expand delegate calls whichever listener setClickListener stored last, or does
            // nothing while it is null.
            addDelegate(ExpandAdapterDelegate { onClickListener?.invoke() })
        }
    }

    /**
     * Assigned only through setClickListener, which also wires the expand label to the same
     * listener.
     */
    var onClickListener: (() -> Unit)? = null
        private set

    init {
        withBinding {
            with(recyclerView) {
                // These checks keep init from replacing a layout manager, pool or decoration
                // already on the view; only the adapter is always reassigned.
                if (layoutManager == null) {
                    layoutManager = this@ExpandableSectionViewHolder.layoutManager
                    isNestedScrollingEnabled = false
                    setHasFixedSize(true)
                }
                adapter = this@ExpandableSectionViewHolder.adapter
                if (recycledViewPool != this@ExpandableSectionViewHolder.pool) {
                    setRecycledViewPool(this@ExpandableSectionViewHolder.pool)
                }
                if (itemDecorationCount == 0) {
                    addItemDecoration(
                        SpacingDecoration(
                            externalVerticalSpacingPx = DimenUtils.dp(0),
                            externalHorizontalSpacingPx = DimenUtils.dp(SPACING_DP),
                            internalHorizontalSpacingPx = DimenUtils.dp(SPACING_DP),
                            internalVerticalSpacingPx = DimenUtils.dp(SPACING_DP)
                        )
                    )
                }
            }

            // isExpandable and shouldSnap are read during construction, before subclass fields are
            // initialised, so overrides must not depend on subclass state.
            tvExpandSection.visibility = if (!isExpandable()) View.GONE else View.VISIBLE
            if (shouldSnap()) snapHelper.attachToRecyclerView(recyclerView)
        }
    }

    /**
     * The state must be stored before bindItems, because the adapter's commit callback reads
     * savedState.
     */
    fun bindItem(item: FeedSection, parcelable: Parcelable?) {
        restoreState(parcelable)
        bindTitle(item.viewType)
        bindItems(item.items)
        setClickListener { expandListener.invoke(item) }
    }

    fun saveState(): Parcelable {
        // The position comes from the layout manager created here, while the raw state is read
        // from whatever manager the RecyclerView holds. findFirstVisibleItemPosition gives -1 when
        // nothing is laid out.
        val lastFirstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val recyclerState = binding.recyclerView?.layoutManager?.onSaveInstanceState()
        // Both keys are saved, but restoreScroll uses the raw state only when the position is
        // missing or not an Int.
        return bundleOf(
            STATE_POSITION_KEY to lastFirstVisiblePosition,
            STATE_RECYCLER_KEY to recyclerState
        )
    }

    fun setClickListener(listener: (() -> Unit)) {
        onClickListener = listener
        binding.tvExpandSection.setOnClickListener { listener.invoke() }
    }

    protected open fun isExpandable(): Boolean = true
    protected open fun shouldSnap(): Boolean = true
    open fun createSnapHelper(): SnapHelper = CenterSnapHelper(Gravity.START)

    fun bindTitle(type: FeedType) {
        val label = context.getString(type.title)
        binding.tvTitleSection.text = label
    }

    fun bindItems(list: List<Any>?) {
        withBinding {
            // An empty section is hidden and shrunk to 0x0, so it leaves no gap in the parent
            // list.
            if (list.isNullOrEmpty()) {
                itemView.visibility = View.GONE
                itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
            } else {
                val updatedList =
                    if (isExpandable() && list.size > 3) {
                        list + FeedSectionStability()
                    } else list
                itemView.visibility = View.VISIBLE
                if (defaultLayoutParams != null && itemView.layoutParams !== defaultLayoutParams) {
                    itemView.layoutParams = defaultLayoutParams
                }
                // restoreScroll runs from the commit callback, after the diff has been applied.
                adapter.setItems(updatedList) {
                    restoreScroll()
                }
            }
        }
    }


    open fun restoreState(parcelable: Parcelable?) {
        savedState = parcelable
    }

    open fun restoreScroll() {
        withBinding {
            when (savedState) {
                is Bundle -> {
                    // A stored position wins over the raw state. For example, a bundle with
                    // position 5 scrolls to item 5 offset by 4 pixels and ignores
                    // STATE_RECYCLER_KEY.
                    val position: Int? = (savedState as Bundle).get(STATE_POSITION_KEY) as? Int
                    position?.let {
                        when (val manager = recyclerView.layoutManager) {
                            is LinearLayoutManager -> {
                                manager.scrollToPositionWithOffset(position, ITEM_MARGIN)
                            }
                            is GridLayoutManager -> manager.scrollToPositionWithOffset(
                                position,
                                ITEM_MARGIN
                            )
                            else -> {
                                manager?.scrollToPosition(position)
                            }
                        }
                    } ?: run {
                        val recyclerState = (savedState as Bundle).get(STATE_RECYCLER_KEY)
                        if (recyclerState is Parcelable) {
                            recyclerView.layoutManager?.onRestoreInstanceState(recyclerState)
                        }
                    }
                }
                is Parcelable -> {
                    recyclerView.layoutManager?.onRestoreInstanceState(savedState as? Parcelable)
                }
            }
        }
    }


    companion object {
        /**
         * A spacing in dp, converted with DimenUtils.dp for every gap except the bottom one, which
         * is zero.
         */
        const val SPACING_DP = 8

        const val STATE_POSITION_KEY = "STATE_POSITION_KEY"
        const val STATE_RECYCLER_KEY = "STATE_RECYCLER_KEY"

        /**
         * A raw pixel offset passed to scrollToPositionWithOffset; it is not converted from dp.
         */
        const val ITEM_MARGIN = 4
    }
}
