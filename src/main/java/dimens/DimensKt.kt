/*
 * An Int written in dp, as whole pixels: `8.dp`.
 */
package dimens

import ui.helpers.DpConverter

val Int.dp: Int
    get() = DpConverter.toPixels(this)
