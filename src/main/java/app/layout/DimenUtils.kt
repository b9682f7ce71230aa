/*
 * Converts dp values to pixels with the density of the device's display. It reads the system
 * display metrics, so it works from any place, before the application is set up too. DimenUtils
 * and the top-level dp/dpToPx are the one dp helper of the app.
 */
package app.layout

import android.content.res.Resources
import android.util.TypedValue

object DimenUtils {

    /** The size in pixels of [dp], rounded down to a whole pixel. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = dpToPxExact(dp).toInt()

    /** Same as [dpToPx]. */
    @JvmStatic
    fun dp(dp: Int): Int = dpToPx(dp)

    /** Same as [dpToPx]. */
    @JvmStatic
    fun toPx(dp: Int): Int = dpToPx(dp)

    /** The size in pixels of [dp], not rounded. */
    @JvmStatic
    fun dpToPxExact(dp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics)
}

/** The size in pixels of [dp] as a whole pixel count, for paddings, margins and spacings. */
fun dp(dp: Int): Int = DimenUtils.dpToPx(dp)

/** The size in pixels of [dp], not rounded, for corner radii and other float sizes. */
fun dpToPx(dp: Int): Float = DimenUtils.dpToPxExact(dp)
