/*
 * Adds rounded cap drawables above the first item and below the last item of a RecyclerView.
 * getItemOffsets reserves space equal to each cap's intrinsic height, using the adapter position
 * for that check. onDraw then paints both caps across the list width at the first and last
 * attached children when they hold the first and last adapter items. If either drawable cannot
 * be loaded, nothing is drawn, and the missing cap
 * reserves no space.
 */
package ru.telralor.mes.common_ui.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.telralor.mes.common_ui.R

class RecyclerRoundCornerDecoration(
        context: Context,
        drawableTopRes: Int = R.drawable.top_rounded_divider,
        drawableBottomRes: Int = R.drawable.bottom_rounded_divider

) : RecyclerView.ItemDecoration() {
    private val drawableTop: Drawable? = ContextCompat.getDrawable(context, drawableTopRes)
    private val drawableBottom: Drawable? = ContextCompat.getDrawable(context, drawableBottomRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition = parent.getChildAdapterPosition(view)

        // Views for which getChildAdapterPosition reports NO_POSITION get no extra space beyond what super sets.
        if (itemPosition == RecyclerView.NO_POSITION) {
            return
        }

        if (itemPosition == 0) {
            outRect.top = drawableTop?.intrinsicHeight ?: 0
        }

        // For example, with 5 items position 4 gets a bottom offset equal to the bottom cap's
        // height. Without an adapter the count is 0, so no position can match -1.
        val itemCount = parent.adapter?.itemCount ?: 0
        if (itemPosition == itemCount - 1) {
            outRect.bottom = drawableBottom?.intrinsicHeight ?: 0
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Both caps are required; with one missing, neither is drawn.
        if (parent.layoutManager == null || drawableTop == null || drawableBottom == null) {
            return
        }
        drawRoundCorners(c, parent)
    }

    private fun drawRoundCorners(canvas: Canvas, parent: RecyclerView) {
        val drawTop: Drawable = drawableTop ?: return
        val drawBottom: Drawable = drawableBottom ?: return
        val layoutManager = parent.layoutManager ?: return
        canvas.save()

        val left: Int
        val right: Int

        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight

            canvas.clipRect(
                    left, parent.paddingTop,
                    right, parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }

        // With no children, getChildAt returns null for both indices, and each render method then
        // returns without drawing.
        val itemCount = parent.childCount
        val topView = parent.getChildAt(0)?.takeIf { parent.getChildAdapterPosition(it) == 0 }
        val bottomView = parent.getChildAt(itemCount - 1)?.takeIf {
            parent.getChildAdapterPosition(it) == (parent.adapter?.itemCount ?: 0) - 1
        }

        // The bottom cap is drawn first, so the top cap paints over it where they overlap, as with
        // a single child.
        renderBottom(layoutManager, bottomView, canvas, drawBottom, left, right)
        renderTop(layoutManager, topView, canvas, drawTop, left, right)
        canvas.restore()
    }

    private fun renderBottom(layoutManager: RecyclerView.LayoutManager, view: View?, canvas: Canvas, drawable: Drawable, left: Int, right: Int) {
        view ?: return
        val bounds = Rect()
        // The box accounts for the child's transformations; false means it is not clipped to the
        // parent.
        layoutManager.getTransformedBoundingBox(view, false, bounds)
        val yPos = bounds.bottom
        // The cap spans the full drawing width and hangs below the box's bottom edge by its
        // intrinsic height.
        drawable.setBounds(left, yPos, right, yPos + drawable.intrinsicHeight)
        drawable.draw(canvas)
    }

    private fun renderTop(layoutManager: RecyclerView.LayoutManager, view: View?, canvas: Canvas, drawable: Drawable, left: Int, right: Int) {
        view ?: return
        val bounds = Rect()
        layoutManager.getDecoratedBoundsWithMargins(view, bounds)
        val yPos = bounds.top
        drawable.setBounds(left, yPos, right, yPos + drawable.intrinsicHeight)
        drawable.draw(canvas)
    }
}
