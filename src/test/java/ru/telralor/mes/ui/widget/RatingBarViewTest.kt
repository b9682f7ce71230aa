/*
 * Robolectric tests of RatingBarView covering three things: how it measures, how it clamps its
 * rating, and how a bar with no attributes measures after being drawn. Every bar is built by bar()
 * from an attribute set on the AppCompat-themed context that themedContext() returns.
 */
package ru.telralor.mes.ui.widget

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.R

@RunWith(RobolectricTestRunner::class)
class RatingBarViewTest {

    /**
     * Takes pairs of an attribute id and its raw string value, such as a count given as "4", so
     * each test sets only the attributes it checks.
     */
    private fun bar(vararg attrs: Pair<Int, String>): RatingBarView {
        val set = Robolectric.buildAttributeSet()
        attrs.forEach { (attr, value) -> set.addAttribute(attr, value) }
        return RatingBarView(themedContext(), set.build())
    }

    @Test
    fun widthIsElementsOfTheRowHeightPlusSpacingBetweenThem() {
        val bar = bar(R.attr.ratingElementCount to "4", R.attr.ratingElementSpacing to "3px")

        bar.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY)
        )

        assertEquals(20, bar.measuredHeight)
        // There are four elements, each as wide as the 20 px exact height, plus three 3 px gaps
        // between them: 80 + 9 = 89.
        assertEquals(4 * 20 + 3 * 3, bar.measuredWidth)
    }

    @Test
    fun ratingFromTheAttributeAndLaterValuesStayWithinZeroAndOne() {
        val bar = bar(R.attr.ratingValue to "0.6")
        assertEquals(0.6f, bar.rating, 0.0001f)

        bar.rating = 1.5f
        // Values assigned outside 0..1 are clamped, so they read back exactly as 1 and 0. Only the
        // attribute value is compared with a tolerance.
        assertEquals(1f, bar.rating, 0f)
        bar.rating = -0.2f
        assertEquals(0f, bar.rating, 0f)
    }

    @Test
    fun defaultBarHasFiveElementsAndDraws() {
        val bar = bar()
        bar.layOut(5 * 10, 10)

        // Drawing onto a 50 by 10 bitmap only has to complete without throwing.
        bar.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(50, 10, android.graphics.Bitmap.Config.ARGB_8888)))

        bar.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY)
        )
        // Under the width formula above, five elements at height 10 give 50 only with no gap
        // between them.
        assertEquals(50, bar.measuredWidth)
    }
}
