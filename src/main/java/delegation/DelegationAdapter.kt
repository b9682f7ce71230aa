/*
 * RecyclerView adapter that leaves each row to the first registered AdapterDelegate accepting its
 * item; the delegate's index is the view type. Items are diffed off the main thread with the given
 * callback. The state a delegate saves for a row (on recycling, or when saveState is called) is
 * handed back to bindItem the next time that row is bound.
 */
package delegation

import android.os.Parcelable
import android.view.ViewGroup
import adapters.AdapterDelegate
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

class DelegationAdapter<T : Any>(
    private val diffCallback: DiffUtil.ItemCallback<T>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val delegates = mutableListOf<AdapterDelegate<T>>()
    private val differ = AsyncListDiffer(this, diffCallback)
    /** Saved row states, each with the item it was saved for; the diff callback finds that row again. */
    private val states = mutableListOf<Pair<T, Parcelable>>()

    var items: List<T>
        get() = differ.currentList
        set(value) = setItems(value)

    fun addDelegate(delegate: AdapterDelegate<T>): DelegationAdapter<T> {
        delegates.add(delegate)
        return this
    }

    /** Submits [list]; [onCommitted] runs once the diff has been applied. */
    fun setItems(list: List<T>, onCommitted: (() -> Unit)? = null) {
        differ.submitList(list) { onCommitted?.invoke() }
    }

    /** Keeps the state of the row shown by [holder] for its next bind. */
    fun saveState(holder: RecyclerView.ViewHolder) {
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION || holder.itemViewType !in delegates.indices) return
        val state = delegates[holder.itemViewType].saveState(holder)
        val item = getItem(position)
        states.removeAll { diffCallback.areItemsTheSame(it.first, item) }
        if (state != null) states.add(item to state)
    }

    /** The item shown at [position]. */
    fun getItem(position: Int): T = differ.currentList[position]

    override fun getItemCount(): Int = differ.currentList.size

    override fun getItemViewType(position: Int): Int {
        val item = differ.currentList[position]
        val index = delegates.indexOfFirst { it.isForViewType(item, position) }
        check(index >= 0) { "No AdapterDelegate for item at $position: $item" }
        return index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegates[viewType].createViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = differ.currentList[position]
        val state = states.firstOrNull { diffCallback.areItemsTheSame(it.first, item) }?.second
        delegates[holder.itemViewType].bindItem(item, position, holder, state)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        saveState(holder)
        if (holder.itemViewType in delegates.indices) delegates[holder.itemViewType].onViewRecycled(holder)
    }
}
