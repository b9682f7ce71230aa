/*
 * Picks a column count from the device: 3 on a landscape tablet, 2 on a tablet or in landscape,
 * otherwise 1. Instances come only from create.
 */
package app.layout

import ru.telralor.mes.utils.UiUtils

class ColumnMode private constructor(val columns: Int) {

    fun isMultiColumn() = columns > 1

    companion object Factory {

        fun create(): ColumnMode {
            val isLandscape = UiUtils.isLandscape()
            val isTablet = UiUtils.isTablet()
            val columns = when {
                isTablet && isLandscape -> 3
                isTablet || isLandscape -> 2
                else -> 1
            }
            return ColumnMode(columns)
        }
    }
}
