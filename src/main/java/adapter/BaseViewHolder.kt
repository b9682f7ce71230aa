/*
 * Base ViewHolder that keeps a ViewBinding, runs bind blocks with the binding as receiver, and
 * lazily gives the root view's context.
 */
package adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseViewHolder<VB : ViewBinding>(open val binding: VB) : RecyclerView.ViewHolder(binding.root) {

    protected inline fun withBinding(action: VB.() -> Unit) {
        action(binding)
    }

    val context: Context by lazy {
        binding.root.context
    }
}
