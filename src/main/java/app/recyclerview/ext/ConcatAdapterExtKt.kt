/*
 * Maps a flat ConcatAdapter position to its child adapter and that adapter's position within it.
 */
package app.recyclerview.ext

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView

fun ConcatAdapter.findAdapterByPosition(getPosition: Int): Pair<Int, RecyclerView.Adapter<out RecyclerView.ViewHolder>>? {
    var currentPos = 0
    adapters.forEach {
        val newPosition = currentPos + it.itemCount
        // With child counts 3 and 4, position 5 passes the first child (end 3), falls in the
        // second (end 7) and gives (2, second); past the end, null.
        if (newPosition > getPosition) {
            return Pair(getPosition - currentPos, it)
        }
        currentPos = newPosition
    }
    return null
}
