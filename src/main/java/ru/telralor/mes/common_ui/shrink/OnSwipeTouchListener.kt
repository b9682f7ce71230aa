/*
 * Turns raw touches on a view into swipe callbacks. onTouch feeds every event to a GestureDetector
 * built once per instance. When a fling ends, the inner listener's onFling picks the dominant
 * axis, checks travel and velocity against the companion thresholds, and calls the matching
 * direction method. Only the left and right callbacks are abstract.
 */
package ru.telralor.mes.common_ui.shrink

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * Кастомный гестюр листенер для свайпов по вьюхе
 */
abstract class OnSwipeTouchListener(ctx: Context) : View.OnTouchListener {

    private val gestureDetector: GestureDetector

    init {
        gestureDetector = GestureDetector(ctx, GestureListener())
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onFling(
            e1: MotionEvent,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            var result = false
            try {
                val distanceY = e2.y - e1.y
                val distanceX = e2.x - e1.x
                // Horizontal wins only on strictly greater travel, so a diagonal fling with equal
                // x and y travel goes to the vertical branch.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    // Example: dx = -150 px at velocityX = -800 px/s passes both checks (150 > 100
                    // and 800 > 100) and calls onSwipeLeft.
                    if (Math.abs(distanceX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (distanceX > 0) {
                            onSwipeRight()
                        } else {
                            onSwipeLeft()
                        }
                        result = true
                    }
                } else if (Math.abs(distanceY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (distanceY > 0) {
                        onSwipeBottom()
                    } else {
                        onSwipeTop()
                    }
                    result = true
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }

            // True marks the fling as consumed; a fling under either threshold returns false.
            return result
        }
    }

    abstract fun onSwipeRight()

    abstract fun onSwipeLeft()

    protected fun onSwipeTop() {}

    protected fun onSwipeBottom() {}

    companion object {

        private const val SWIPE_THRESHOLD = 100
        private const val SWIPE_VELOCITY_THRESHOLD = 100
    }
}
