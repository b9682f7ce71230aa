/*
 * Registers a new ViewScrollListener on a RecyclerView and returns it, and removes all item
 * decorations.
 */
package app.recyclerview.ext

import androidx.recyclerview.widget.RecyclerView
import app.recycler.ViewScrollListener

fun RecyclerView.addDecoration() = ViewScrollListener(this).also(this::addOnScrollListener)

fun RecyclerView.clearItemDecorations() {
    // Index 0 is always removed, since each removal shifts the rest down.
    while (itemDecorationCount > 0) {
        removeItemDecorationAt(0)
    }
}
