/*
 * A ViewPager that sizes itself to its tallest page and can have swiping turned off. onMeasure
 * measures each child with no height limit, then gives the superclass whichever is larger: the
 * incoming height spec or an exact spec for that child's height. The mEnabled flag, set by
 * setEnabledSwipe, guards both touch handlers.
 */
package ru.telralor.mes.user.auth.login.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

class FitHeightViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    private var mEnabled = true

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        try {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child?.let {
                    // UNSPECIFIED lets each page report its natural height regardless of the
                    // pager's own limit.
                    it.measure(
                        widthMeasureSpec,
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    heightSpec = maxOf(
                        heightSpec,
                        View.MeasureSpec.makeMeasureSpec(it.measuredHeight, View.MeasureSpec.EXACTLY)
                    )
                }
            }
        }catch (e: Exception){
            // If measuring a child throws, the error is printed and the pager is measured with the
            // heightSpec reached so far.
            e.printStackTrace()
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    /**
     *  Enable/disable screen swipes
     * @param enabled - flag, whether swipes are enabled
     */
    fun setEnabledSwipe(enabled: Boolean) {
        mEnabled = enabled
        invalidate()
    }

    /**
     * Override touch with enable swipe flag
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (mEnabled) {
            super.onInterceptTouchEvent(event)
        } else {
            // Returns false, so while swiping is off the pager neither intercepts nor consumes
            // touches and child views still receive them.
            mEnabled
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (mEnabled) {
            super.onTouchEvent(event)
        } else {
            mEnabled
        }
    }

}
