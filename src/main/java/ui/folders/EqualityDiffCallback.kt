/*
 * Tells DiffUtil two items are the same item, and have the same contents, only when they are
 * equal.
 */
package ui.folders

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

class EqualityDiffCallback<T : Any> : DiffUtil.ItemCallback<T>() {
    @SuppressLint("DiffUtilEquals")
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
        // Identity and content both use equals.
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem == newItem
    }
}
