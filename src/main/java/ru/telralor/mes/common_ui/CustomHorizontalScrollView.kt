/*
 * A HorizontalScrollView whose scrolling is switched on or off from XML. The scrollEnabled
 * styleable attribute is read once at construction and defaults to false. It decides whether touch
 * events reach the standard scrolling logic or are refused.
 */
package ru.telralor.mes.common_ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

class CustomHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    /**
     * Assigned only in init, so the value stays fixed for the life of the view.
     */
    var isSwipeEnable: Boolean = false
        private set

    init {
        val a = context.theme.obtainStyledAttributes(
            attrs, R.styleable.CustomHorizontalScrollView, 0, 0
        )
        isSwipeEnable = a.getBoolean(R.styleable.CustomHorizontalScrollView_scrollEnabled, false)
        // The TypedArray must be recycled after reading; the flag has already been copied out.
        a.recycle()
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // When disabled this returns false, so touches are never intercepted and keep reaching the
        // child views.
        return if (isSwipeEnable) super.onInterceptTouchEvent(event) else isSwipeEnable
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When disabled this returns false, so the event is not consumed and goes back to the
        // parent.
        return if (isSwipeEnable) super.onTouchEvent(event) else isSwipeEnable
    }
}
