/*
 * Reshapes each item's background so a RecyclerView list looks like one rounded group. A single
 * item is rounded on all corners, the first item on its top corners, the last on its bottom
 * corners, and middle items not at all. getItemOffsets serves as the per-item hook: it zeroes the
 * offsets and then applies the corners. The background is modified only when the item's role
 * changes from the one recorded for that view's hash code.
 */
package ru.telralor.mes.common_ui.decoration

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.collection.SparseArrayCompat
import ui.helpers.DpConverter

class RoundCornerDecoration(private val radius: Float = DpConverter.dpToPx(8)) : RecyclerView.ItemDecoration() {

    private enum class ItemPosition {
        Single,
        Top,
        Middle,
        Bottom
    }
    /**
     * Keyed by view hashCode, so a recycled view that keeps the same role is not reshaped again.
     */
    private val itemsHashPositions = SparseArrayCompat<ItemPosition>()

    /**
     * Returns false when itemsHashPositions.get(hashCode) already equals position. Otherwise it
     * puts position under hashCode and returns true.
     */
    private fun checkAndSetHashPosition(view: View, position: ItemPosition): Boolean {
        val hashCode = view.hashCode()
        return if (itemsHashPositions.get(hashCode) == position) {
            false
        } else {
            itemsHashPositions.put(hashCode, position)
            true
        }
    }
    private fun getDrawable(view: View): GradientDrawable? {
        var drawable: Drawable? = view.background
        // Descends through nested layer drawables, such as a RippleDrawable, via layer 0 until
        // reaching a non-layer drawable or an empty layer list.
        while (drawable is LayerDrawable) {
            if (drawable.numberOfLayers <= 0) {
                break
            } else {
                drawable = drawable.getDrawable(0)
            }
        }
        // Backgrounds that do not end in a GradientDrawable yield null and keep their shape.
        return drawable as? GradientDrawable
    }

    private fun mutateBackgroundCorner(view: View, itemsCount: Int, position: Int, cornerRadius: Float = DpConverter.dpToPx(8)) {
        // The single-item case is checked first, so a lone item at position 0 gets all four
        // corners rounded rather than only the top. With 3 items: position 0 is Top, 1 is Middle,
        // 2 is Bottom.
        when {
            itemsCount == 1 -> setCornersRadius(view, ItemPosition.Single, cornerRadius)
            position == 0 -> setCornersRadius(view, ItemPosition.Top, cornerRadius)
            position == itemsCount - 1 -> setCornersRadius(view, ItemPosition.Bottom, cornerRadius)
            else -> setCornersRadius(view, ItemPosition.Middle, cornerRadius)
        }
    }

    private fun setCornersRadius(view: View, position: ItemPosition, f: Float) {
        if (!checkAndSetHashPosition(view, position)) return
        getDrawable(view)?.run {
            // Mutating first keeps the corner change from spreading to other views that share the
            // same drawable state.
            mutate()
            val topCornerRadius = if (position == ItemPosition.Single || position == ItemPosition.Top) f else 0f
            val bottomCornerRadius = if (position == ItemPosition.Single || position == ItemPosition.Bottom) f else 0f
            cornerRadii = floatArrayOf(
                topCornerRadius, topCornerRadius, // top left
                topCornerRadius, topCornerRadius, // top right
                bottomCornerRadius, bottomCornerRadius, // bottom right
                bottomCornerRadius, bottomCornerRadius, // bottom left
            )
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // The count comes from state.itemCount and the position from parent.getChildAdapterPosition(view).
        val itemsCount = state.itemCount
        val position = parent.getChildAdapterPosition(view)

        // All offsets are forced to zero, overriding whatever super set, so items keep no spacing
        // between them.
        outRect.bottom = 0
        outRect.top = 0
        outRect.left = 0
        outRect.right = 0
        mutateBackgroundCorner(view, itemsCount, position, radius)
    }

}
