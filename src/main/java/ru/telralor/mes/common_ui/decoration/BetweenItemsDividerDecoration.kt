/*
 * Draws a divider drawable between RecyclerView children, replacing the stock
 * DividerItemDecoration drawing while keeping its orientation and drawable. onDraw picks
 * drawVertical or drawHorizontal. Each walks the attached children except the last and places the
 * divider against the child's trailing edge, as read from mBounds after lm.getDecoratedBoundsWithMargins. Across the other
 * axis, the divider is either stretched over the whole span or centered at its intrinsic size,
 * depending on stretchDrawable. Drawing stops early when there is no drawable or no layout
 * manager.
 */
package ru.telralor.mes.common_ui.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class BetweenItemsDividerDecoration(
    context: Context,
    private val orientation: Int,
    @DrawableRes resId: Int = 0,
    private val stretchDrawable: Boolean = false,
) : DividerItemDecoration(context, orientation) {

    private val mBounds: Rect

    init {
        if (resId != 0) {
            // With resId 0, or a resource that fails to load, the drawable inherited from
            // DividerItemDecoration stays in place.
            ContextCompat.getDrawable(context, resId)?.let { setDrawable(it) }
        }
        // One Rect is reused for every child on every draw pass instead of being allocated per
        // child.
        mBounds = Rect()
    }

    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        val dr = drawable ?: return
        val lm = parent.layoutManager ?: return
        canvas.save()

        val top: Int
        val bottom: Int
        // With clipToPadding set, dividers span only the padded interior, and the canvas clip
        // keeps them out of the padding.
        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            canvas.clipRect(
                parent.paddingLeft, top,
                parent.width - parent.paddingRight, bottom
            )
        } else {
            top = 0
            bottom = parent.height
        }

        var mySop = top
        var myEop = bottom

        // Centers the divider at its intrinsic height: top 0, bottom 100 and intrinsicHeight 20
        // give mySop 40 and myEop 60.
        if (!stretchDrawable) {
            mySop += (myEop - mySop - dr.intrinsicHeight) / 2
        }
        if (!stretchDrawable) {
            myEop = mySop + dr.intrinsicHeight
        }

        // Stopping one short of the child count leaves the last attached child without a divider,
        // so dividers appear only between items.
        val childCount = parent.childCount - 1
        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            lm.getDecoratedBoundsWithMargins(child, mBounds)
            // Adding translationX keeps the divider attached to a child that is being animated or
            // moved.
            val right = mBounds.right + child.translationX.roundToInt()
            val left = right - dr.intrinsicWidth
            dr.setBounds(left, mySop, right, myEop)
            dr.draw(canvas)
        }
        canvas.restore()
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        val dr: Drawable = drawable ?: return
        val lm = parent.layoutManager ?: return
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
        val childCount = parent.childCount - 1

        var mySop = left
        var myEop = right

        // Same centering along the width: left 0, right 300 and intrinsicWidth 100 give a divider
        // from 100 to 200.
        if (!stretchDrawable) {
            mySop += (myEop - mySop - dr.intrinsicWidth) / 2
        }
        if (!stretchDrawable) {
            myEop = mySop + dr.intrinsicWidth
        }

        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            lm.getDecoratedBoundsWithMargins(child, mBounds)
            // The divider ends at the child's translated bottom edge and extends upward by its
            // intrinsic height.
            val bottom = mBounds.bottom + child.translationY.roundToInt()
            val top = bottom - dr.intrinsicHeight
            dr.setBounds(mySop, top, myEop, bottom)
            dr.draw(canvas)
        }
        canvas.restore()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null || drawable == null) {
            return
        }
        // Any orientation value other than VERTICAL is drawn as horizontal.
        if (orientation == VERTICAL) {
            drawVertical(c, parent)
        } else {
            drawHorizontal(c, parent)
        }
    }

}
