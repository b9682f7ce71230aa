/*
 * Keeps a set of tracked ids for a RecyclerView and re-binds the affected rows whenever that set
 * changes. Callers register each holder under its id, and the map keeps it only through a weak
 * reference. track, untrack and the bulk variants update activeIds and then pass every holder
 * still found to notifyHolders. A holder that was never registered or was garbage-collected is
 * skipped without error.
 */
package app.recycler

import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

class HolderTracker<THolder : RecyclerView.ViewHolder, TId>(
    private val recyclerView: RecyclerView
) {
    private val holdersMap = hashMapOf<TId, WeakReference<THolder>>()
    private val activeIds = hashSetOf<TId>()
    private var suspended = false

    private fun collectHolders(): List<THolder> {
        return buildList {
            activeIds.forEach {
                findHolder(it)?.let { holder ->
                    add(holder)
                }
            }
        }
    }

    val isSuspended
        get() = suspended

    fun isTracked(id: TId): Boolean {
        return activeIds.contains(id)
    }

    // Re-binds the still attached holders so they reflect the new tracking state
    private fun notifyHolders(holders: List<THolder>) {
        // When the RecyclerView has no adapter, nothing is re-bound.
        recyclerView.adapter?.run {
            holders
                .map { it.bindingAdapterPosition }
                .filterNot { it == RecyclerView.NO_POSITION }
                .onEach { position ->
                    this.notifyItemChanged(position)
                }
        }
    }

    fun track(id: TId) {
        // apply ignores the result of add, so tracking an id that is already tracked still
        // re-binds its holder.
        activeIds.add(id).apply {
            findHolder(id)
                ?.run { notifyHolders(listOf(this)) }
        }
    }

    fun trackAll(newIds: List<TId>) {
        activeIds.addAll(newIds)
        newIds.mapNotNull(::findHolder)
            .run { notifyHolders(this) }
    }

    fun clearTracked() {
        // Holders are collected before the clear because collectHolders walks activeIds; clearing
        // first would leave nothing to re-bind.
        collectHolders()
            .also {
                activeIds.clear()
            }
            .run { notifyHolders(this) }
    }

    fun untrack(id: TId) {
        activeIds.remove(id).apply {
            findHolder(id)
                ?.let { notifyHolders(listOf(it)) }
        }
    }

    fun retrack(id: TId) {
        // Afterwards exactly one id is tracked. For example, with {1, 2} tracked, retrack(3)
        // re-binds 1 and 2, then 3.
        clearTracked()
        track(id)
    }

    fun retrackAll(ids: List<TId>) {
        clearTracked()
        trackAll(ids)
    }

    fun register(holder: THolder, id: TId) {
        holdersMap[id] = WeakReference(holder)
    }

    fun setSuspended(fs: Boolean) {
        if (suspended != fs) {
            suspended = fs
            // On a real change, every tracked id is dropped and all registered holders still in
            // memory are re-bound, not only the tracked ones.
            activeIds.clear()
            notifyHolders(holdersMap.values.mapNotNull { it.get() })
        }
    }

    private fun findHolder(id: TId): THolder? {
        return holdersMap[id]?.get()
    }
}
