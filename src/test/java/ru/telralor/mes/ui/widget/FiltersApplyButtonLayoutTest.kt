/*
 * Checks that FiltersApplyButtonLayout shows its count badge only when the count is not "0" and
 * the layout is enabled. It also checks that a tap on the inner apply button reaches
 * clickListener.
 */
package ru.telralor.mes.ui.widget

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FiltersApplyButtonLayoutTest {

    @Test
    fun countBadgeShowsOnlyForANonZeroCountOnAnEnabledButton() {
        val layout = FiltersApplyButtonLayout(themedContext())

        layout.count = "3"
        assertEquals(View.VISIBLE, layout.binding.countText.visibility)
        assertEquals("3", layout.count)

        layout.count = "0"
        assertEquals(View.GONE, layout.binding.countText.visibility)

        layout.count = "2"
        // While the layout is disabled, even a new non-zero count keeps the badge gone. Enabling
        // it again shows the badge for the last count, 5.
        layout.isEnabled = false
        assertEquals(View.GONE, layout.binding.countText.visibility)
        layout.count = "5"
        assertEquals(View.GONE, layout.binding.countText.visibility)

        layout.isEnabled = true
        assertEquals(View.VISIBLE, layout.binding.countText.visibility)
    }

    @Test
    fun tapOnTheButtonReachesTheListener() {
        val layout = FiltersApplyButtonLayout(themedContext())
        var clicks = 0
        layout.clickListener = { clicks++ }

        layout.binding.applyButton.performClick()

        assertEquals(1, clicks)
    }
}
