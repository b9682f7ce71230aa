/*
 * Rounds the corners of views stacked in a group so that together they look like one block.
 * applyGroupCorners picks a position from index and groupSize. applyCornerRadii then writes top
 * and bottom radii onto the view's GradientDrawable, found either as the background itself or as
 * the first layer of a RippleDrawable background. Views with any other background are left
 * unchanged.
 */
package app.view.ext

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.view.View
import app.layout.dpToPx

/**
 * Хелпер для установки скругленных углов для элементов в группе.
 */
object GroupCornerHelper {

    private enum class CornerPosition { Single, Top, Middle, Bottom }

    /**
     * Находит GradientDrawable для установки скругленных углов.
     * Обрабатывает как прямой GradientDrawable, так и RippleDrawable.
     */
    private fun findGradientBackground(view: View): GradientDrawable? {
        val bg = view.background
        return when {
            bg is RippleDrawable &&
                bg.numberOfLayers > 0 &&
                bg.getDrawable(0) is GradientDrawable ->
                bg.getDrawable(0) as GradientDrawable
            bg is GradientDrawable -> bg
            else -> null
        }
    }

    private fun applyCornerRadii(view: View, position: CornerPosition, radius: Float) {
        findGradientBackground(view)?.apply {
            // mutate() gives this view its own drawable state, so the new radii do not spread to
            // other views that share the same background.
            mutate()
            val top = if (position == CornerPosition.Single || position == CornerPosition.Top) radius else 0f
            val bot = if (position == CornerPosition.Single || position == CornerPosition.Bottom) radius else 0f
            // cornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left.
            // For example, Top with radius 8 gives 8,8,8,8,0,0,0,0 and Middle gives all zeros.
            cornerRadii = floatArrayOf(top, top, top, top, bot, bot, bot, bot)
        }
    }

    /**
     * Применяет скругленные углы к элементу в группе.
     *
     * @param view View элемента
     * @param groupSize Размер группы
     * @param index Индекс элемента в группе (0-based)
     * @param radius Радиус скругления в пикселях (по умолчанию 8dp)
     */
    fun applyGroupCorners(view: View, groupSize: Int, index: Int, radius: Float = dpToPx(8)) {
        // groupSize 1 is checked first so that a lone item at index 0 gets all four corners and
        // not just the top two. With a size of 3, index 0 is Top, 1 is Middle and 2 is Bottom.
        when {
            groupSize == 1 -> applyCornerRadii(view, CornerPosition.Single, radius)
            index == 0 -> applyCornerRadii(view, CornerPosition.Top, radius)
            index == groupSize - 1 -> applyCornerRadii(view, CornerPosition.Bottom, radius)
            else -> applyCornerRadii(view, CornerPosition.Middle, radius)
        }
    }
}
