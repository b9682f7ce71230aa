/*
 * ViewHolder helpers: the adapter position, or null for NO_POSITION, and a child of itemView
 * looked up lazily.
 */
package app.recyclerview.ext

import android.view.View
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.ViewHolder.getAdapterPositionOrNull(): Int? =
    adapterPosition.let { if (it == RecyclerView.NO_POSITION) null else it }

/**
 * The lookup runs only on first access, then the result is kept.
 */
fun <T : View> RecyclerView.ViewHolder.findViewByIdLazy(id: Int): Lazy<T> = lazy { itemView.findViewById<T>(id) }
