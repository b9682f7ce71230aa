/*
 * Sets RecyclerView item offsets so cells on the outer edges get external spacing and inner cells
 * get internal spacing on their top and left sides. The framework calls the override, which caches
 * orientation and span count on first use, finds the item's index and then hands off to the public
 * overload. That overload maps the index to a row and column, derives the last row and column
 * indexes, and picks the spacing for each edge.
 */
package ru.telralor.mes.common_ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import kotlin.math.min

/**
 * Applies external spacing on the outer edges of the list and internal spacing between items.
 */
open class SpacingDecoration(
    private val externalVerticalSpacingPx: Int = 0,
    private val externalHorizontalSpacingPx: Int = 0,
    private val internalVerticalSpacingPx: Int = 0,
    private val internalHorizontalSpacingPx: Int = 0,
) : RecyclerView.ItemDecoration() {

    constructor(verticalSpacingPx: Int, horizontalSpacingPx: Int) : this(
        verticalSpacingPx,
        horizontalSpacingPx,
        verticalSpacingPx,
        horizontalSpacingPx,
    )

    /**
     * One value is used for all four spacings.
     */
    constructor(spacingPx: Int) : this(
        spacingPx,
        spacingPx,
        spacingPx,
        spacingPx,
    )

    /**
     * Only getOrientation sets this flag. A value of -1 in orientation or spanCount means it has
     * not been read yet; once read, it is reused for every later item.
     */
    private var usingGridLayoutManager: Boolean = false
    private var orientation: Int = -1
    private var spanCount: Int = -1

    /**
     * GridLayoutManager is checked before LinearLayoutManager because it is a subclass of it; any
     * other layout manager counts as VERTICAL.
     */
    private fun getOrientation(parent: RecyclerView): Int {
        val layoutManager = parent.layoutManager
        return when {
            layoutManager is GridLayoutManager -> {
                usingGridLayoutManager = true
                layoutManager.orientation
            }
            layoutManager is LinearLayoutManager -> {
                layoutManager.orientation
            }
            layoutManager is StaggeredGridLayoutManager -> {
                layoutManager.orientation
            }
            else -> VERTICAL
        }
    }

    /**
     * Layout managers other than the two grid types count as one span, so linear lists take the
     * single-line branch.
     */
    private fun getSpanCount(parent: RecyclerView): Int {
        val layoutManager = parent.layoutManager
        return when {
            layoutManager is GridLayoutManager -> {
                layoutManager.spanCount
            }
            layoutManager is StaggeredGridLayoutManager -> {
                layoutManager.spanCount
            }
            else -> 1
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        if (orientation == -1) {
            orientation = getOrientation(parent)
        }
        val localSpanCount = if (spanCount == -1) {
            spanCount = getSpanCount(parent)
            spanCount
        } else spanCount
        // A span count below 1 leaves only the super offsets. This guard also keeps the divisions
        // by spanCount below from dividing by zero.
        if (localSpanCount < 1) return

        // Tries the adapter position and then the layout position, taking the first non-negative result. When both are negative, the
        // item gets no spacing.
        val index = parent.getChildAdapterPosition(view).takeIf { it >= 0 } ?: parent.getChildLayoutPosition(view).takeIf { it >= 0 } ?: return

        getItemOffsets(index, outRect, view, parent, state)
    }

    /**
     * Reads orientation, spanCount and usingGridLayoutManager as cached by the override, so it
     * expects that method to have run at least once.
     */
    open fun getItemOffsets(index: Int, outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        var indexTmp = index
        val column: Int
        val row: Int
        if (spanCount == 1) { // single spanned, visually single-lined recycler view
            row = if (orientation == VERTICAL) indexTmp else 0
            column = if (orientation == VERTICAL) 0 else indexTmp
        } else {
            var columnTmp = -1
            var rowTmp = -1
            // In a grid, params.spanIndex supplies the column for VERTICAL or the row for HORIZONTAL.
            // The other axis stays -1 and falls back to index arithmetic.
            if (usingGridLayoutManager) {
                val params = view.layoutParams as GridLayoutManager.LayoutParams
                rowTmp = when (orientation) {
                    HORIZONTAL -> params.spanIndex
                    else -> -1
                }
                columnTmp = when (orientation) {
                    VERTICAL -> params.spanIndex
                    else -> -1
                }
            }

            // For example, with spanCount 3 and index 5, VERTICAL gives row 1 and column 2, while
            // HORIZONTAL gives row 2 and column 1.
            rowTmp = if (rowTmp == -1) {
                when (orientation) {
                    VERTICAL -> indexTmp / spanCount
                    else -> indexTmp % spanCount
                }
            } else rowTmp

            columnTmp = if (columnTmp == -1) {
                when (orientation) {
                    VERTICAL -> indexTmp % spanCount
                    else -> indexTmp / spanCount
                }
            } else columnTmp

            row = rowTmp
            column = columnTmp
        }

        val itemCount = state.itemCount

        // For VERTICAL with spanCount 3 and 7 items, maxRowIndex is 6/3 = 2 and maxColumnIndex is
        // min(7, 2) = 2. Index 6 then gets an internal top, an external bottom and an external
        // left.
        val maxRowIndex = if (orientation == VERTICAL) ((itemCount - 1) / spanCount) else min(itemCount, spanCount - 1)
        val maxColumnIndex = if (orientation == VERTICAL) min(itemCount, spanCount - 1) else ((itemCount - 1) / spanCount)

        when {
            row == 0 -> outRect.top = externalVerticalSpacingPx
            row <= maxRowIndex -> outRect.top = internalVerticalSpacingPx
        }
        // Only a cell in the last row gets bottom spacing, and it is always the external value.
        when (row) {
            maxRowIndex -> outRect.bottom = externalVerticalSpacingPx
        }

        when {
            column == 0 -> outRect.left = externalHorizontalSpacingPx
            column <= maxColumnIndex -> outRect.left = internalHorizontalSpacingPx
        }
        when (column) {
            maxColumnIndex -> outRect.right = externalHorizontalSpacingPx
        }
    }

    companion object {
        private const val HORIZONTAL = RecyclerView.HORIZONTAL
        private const val VERTICAL = RecyclerView.VERTICAL
    }
}
