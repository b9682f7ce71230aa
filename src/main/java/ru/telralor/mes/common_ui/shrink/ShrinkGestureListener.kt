/*
 * Maps horizontal flings on a ShrinkWidget to its panel: a left swipe calls closePanel, a right
 * swipe calls openPanel, and vertical swipes change nothing.
 */
package ru.telralor.mes.common_ui.shrink

import android.content.Context

/**
 * Гестюр листенер для свайпов для сворачивания
 */
class ShrinkGestureListener(context: Context, private val widget: ShrinkWidget) :
    OnSwipeTouchListener(context) {
    /**
     * Свайп влево
     */
    override fun onSwipeLeft() {
        widget.closePanel()
    }

    /**
     * Свайп вправо
     */
    override fun onSwipeRight() {
        widget.openPanel()
    }


}
