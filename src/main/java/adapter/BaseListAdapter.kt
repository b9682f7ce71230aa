/*
 * Base ListAdapter whose subclasses can look up a holder's item and get null instead of an error
 * when the holder has no valid position.
 */
package adapter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<T : Any, VH : RecyclerView.ViewHolder>(diffCallback: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, VH>(diffCallback) {

    protected fun safeGetItemPos(holder: VH): T? = holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let {
        getItem(it)
    }
}
