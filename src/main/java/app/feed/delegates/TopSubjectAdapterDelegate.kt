/*
 * Shows a TOP_BY_SUBJECT feed section as a section holder with a nested list of subject cards. The
 * outer delegate matches sections by view type and forwards binding and state saving to its
 * holder. The holder's init registers one child delegate on the inherited adapter, and child
 * clicks report the section holder with the clicked item.
 */
package app.feed.delegates

import android.os.Parcelable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapters.AdapterDelegate
import dependencies.ViewPoolCache
import app.feed.model.FeedSection
import app.feed.model.FeedType
import app.book.adapter.ExpandableSectionViewHolder
import app.book.adapter.SubjectViewHolder
import ru.telralor.mes.model.Subject

// ============================================================================
// Top by subject — TOP_BY_SUBJECT
// ============================================================================
class TopSubjectAdapterDelegate(
    val itemListener: (RecyclerView.ViewHolder, item: Any) -> Unit,
    private val onBindListener: (RecyclerView.ViewHolder, FeedType) -> Unit,
    val expandListener: (index: Any) -> Unit
) : AdapterDelegate<FeedSection>() {

    /**
     * Fetched once per delegate on first use, so every section holder it creates shares this one
     * pool.
     */
    private val pool: RecyclerView.RecycledViewPool by lazy {
        ViewPoolCache.getPool("TopSubjectAdapterDelegate")
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = ViewHolder(parent)

    override fun isForViewType(item: FeedSection, position: Int) = item.viewType == FeedType.TOP_BY_SUBJECT

    override fun bindItem(
        item: FeedSection,
        position: Int,
        vh: RecyclerView.ViewHolder,
        state: Parcelable?
    ) {
        (vh as? ViewHolder)?.bindItem(item, state)
        // Called after the section is bound, with the section's view type.
        onBindListener(vh, item.viewType)
    }

    override fun saveState(vh: RecyclerView.ViewHolder): Parcelable? {
        return (vh as? ViewHolder)?.saveState()
    }

    inner class ViewHolder(
        parent: ViewGroup
    ) : ExpandableSectionViewHolder(
        parent = parent,
        pool = pool,
        expandListener = expandListener
    ) {

        override fun isExpandable() = false

        init {
            adapter.addDelegate(object : AdapterDelegate<Any>() {

                override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = SubjectViewHolder(parent)

                // Claims every nested item, so each one must be a Subject or the cast in bindItem
                // throws.
                override fun isForViewType(item: Any, position: Int) = true

                override fun bindItem(
                    item: Any,
                    position: Int,
                    vh: RecyclerView.ViewHolder,
                    state: Parcelable?
                ) {
                    (vh as? SubjectViewHolder)?.bindSubject(item as Subject)
                    // Set again on every bind so a recycled card reports its current item. The
                    // section holder, not the card, is passed.
                    vh.itemView.setOnClickListener {
                        itemListener(this@ViewHolder, item)
                    }
                }

                override fun onViewRecycled(vh: RecyclerView.ViewHolder) {
                    (vh as? SubjectViewHolder)?.recycle()
                }

            })
        }

    }
}
