/*
 * A FrameLayout that consumes every touch reaching its own onTouchEvent and asks its parent to
 * stop intercepting the gesture.
 */
package ru.telralor.mes.common_ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class TouchLayout(context: Context, attrs: AttributeSet): FrameLayout(context, attrs) {

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        parent.requestDisallowInterceptTouchEvent(true)
        return true
    }
}
