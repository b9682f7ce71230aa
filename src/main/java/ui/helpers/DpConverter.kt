/*
 * Converts density-independent pixels to pixels with the display metrics of the system resources,
 * so it works without a Context (also from Java, through the static methods).
 */
package ui.helpers

import android.content.res.Resources
import android.util.TypedValue

object DpConverter {

    /** dp as a pixel value with its fraction, for radii and other float measures. */
    @JvmStatic
    fun dpToPx(dp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics)

    /** dp as whole pixels, rounded to the nearest pixel. */
    @JvmStatic
    fun toPixels(dp: Int): Int = Math.round(dpToPx(dp))

    /** Same as [toPixels], for spacing values. */
    @JvmStatic
    fun dp(dp: Int): Int = toPixels(dp)
}
