/*
 * Robolectric tests of SwitchItemView covering three things: how its attributes set the title,
 * subtitle, image and separator children, how bind() reports switch changes through its callback,
 * and how enabling the row dims it. Each item is inflated by item() from an attribute set on the
 * AppCompat-themed context.
 */
package ru.telralor.mes.ui.widget

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.R

@RunWith(RobolectricTestRunner::class)
class SwitchItemViewTest {

    private fun item(vararg attrs: Pair<Int, String>): SwitchItemView {
        val set = Robolectric.buildAttributeSet()
        attrs.forEach { (attr, value) -> set.addAttribute(attr, value) }
        return SwitchItemView(themedContext(), set.build())
    }

    @Test
    fun titlesAndIconFollowTheAttributes() {
        // Only a title and the separator flag are given, so the remaining optional children must
        // fall back to their empty state.
        val item = item(R.attr.switchTitle to "Доска", R.attr.switchHideSeparator to "true")

        val title = item.findViewById<TextView>(R.id.tvTitle)
        assertEquals("Доска", title.text.toString())
        assertEquals(View.VISIBLE, title.visibility)
        // With no colour attribute, the title takes the textColor resource as resolved by the
        // item's own context.
        assertEquals(item.context.getColor(R.color.textColor), title.currentTextColor)
        // No subtitle and no image given: both are hidden.
        assertEquals(View.GONE, item.findViewById<View>(R.id.tvSubTitle).visibility)
        assertEquals(View.GONE, item.findViewById<View>(R.id.image).visibility)
        assertEquals(View.GONE, item.findViewById<View>(R.id.separator).visibility)
    }

    @Test
    fun bindReportsUserChangesButNotSilentOnes() {
        val item = item()
        val reported = mutableListOf<Boolean>()

        // The callback appends every value it receives, so the list records both the order and the
        // number of reports.
        item.bind(visible = true, checked = false) { reported += it }
        item.performClick()
        assertTrue(item.isChecked())
        // A silent change skips the callback, so this false never reaches the list.
        item.setCheckedSilently(false)
        assertFalse(item.isChecked())
        item.swItem.isChecked = true

        // One true comes from the click and one from setting the inner switch directly, so the
        // silent change in between is the only one missing.
        assertEquals(listOf(true, true), reported)
        assertTrue(item.swItem.isEnabled)
    }

    @Test
    fun bindHidesTheItemWhenNotVisibleAndDisablingDimsIt() {
        val item = item()

        item.bind(visible = false) { }
        assertEquals(View.GONE, item.visibility)

        item.isEnabled = false
        assertFalse(item.swItem.isEnabled)
        // Disabling the row also disables the inner switch and sets the alpha to 0.5, and enabling
        // it again restores 1.
        assertEquals(0.5f, item.alpha)
        item.isEnabled = true
        assertEquals(1f, item.alpha)
    }
}
