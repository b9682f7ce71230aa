/*
 * Builds NavigationItemView from attribute sets and checks its defaults and how each attribute
 * changes the icon, lock, arrow, separator and title colour. It also checks how bind hides
 * unavailable items and attaches the click only to available ones.
 */
package ru.telralor.mes.ui.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.R

@RunWith(RobolectricTestRunner::class)
class NavigationItemViewTest {

    /**
     * Values are raw attribute strings. An item built with none shows the defaults checked in the
     * first test.
     */
    private fun item(vararg attrs: Pair<Int, String>): NavigationItemView {
        val set = Robolectric.buildAttributeSet()
        attrs.forEach { (attr, value) -> set.addAttribute(attr, value) }
        return NavigationItemView(themedContext(), set.build())
    }

    private fun NavigationItemView.visibilityOf(id: Int) = findViewById<View>(id).visibility

    @Test
    fun defaultsShowArrowAndSeparatorAndHideIconAndLock() {
        val item = item(R.attr.navTitle to "Избранное")

        assertEquals("Избранное", item.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(item.context.getColor(R.color.textColor), item.findViewById<TextView>(R.id.title).currentTextColor)
        assertEquals(View.VISIBLE, item.visibilityOf(R.id.arrow))
        assertEquals(View.VISIBLE, item.visibilityOf(R.id.separator))
        assertEquals(View.GONE, item.visibilityOf(R.id.image))
        assertEquals(View.GONE, item.visibilityOf(R.id.ivLock))
    }

    @Test
    fun attributesShowIconAndLockAndHideArrowAndSeparator() {
        // navHideLock false shows the lock, while navShowArrow false and navHideSeparator true
        // hide those parts. A navIconSize of "24px" becomes 24 in both layout width and height,
        // because px needs no density scaling.
        val item = item(
            R.attr.navIcon to "@drawable/ic_info",
            R.attr.navIconSize to "24px",
            R.attr.navHideLock to "false",
            R.attr.navShowArrow to "false",
            R.attr.navHideSeparator to "true",
            R.attr.navTextColor to "#FF0000",
        )

        val icon = item.findViewById<ImageView>(R.id.image)
        assertEquals(View.VISIBLE, icon.visibility)
        assertEquals(24, icon.layoutParams.width)
        assertEquals(24, icon.layoutParams.height)
        assertEquals(View.VISIBLE, item.visibilityOf(R.id.ivLock))
        assertEquals(View.GONE, item.visibilityOf(R.id.arrow))
        assertEquals(View.GONE, item.visibilityOf(R.id.separator))
        // "#FF0000" parses to opaque red, 0xFFFF0000, compared here as an Int.
        assertEquals(0xFFFF0000.toInt(), item.findViewById<TextView>(R.id.title).currentTextColor)
    }

    @Test
    fun bindHidesAnUnavailableItemAndWiresTheClickOnlyForAnAvailableOne() {
        val available = item()
        val unavailable = item()
        var clicks = 0

        // With lockedCondition true the available item shows its lock. Both click blocks count
        // into the shared clicks.
        available.bind(availableCondition = true, lockedCondition = true) { clicks++ }
        unavailable.bind(availableCondition = false, lockedCondition = true) { clicks++ }

        assertEquals(View.VISIBLE, available.visibility)
        assertEquals(View.VISIBLE, available.visibilityOf(R.id.ivLock))
        assertTrue(available.performClick())
        assertEquals(1, clicks)
        assertEquals(View.GONE, unavailable.visibility)
        // The unavailable item is gone, and clicking it leaves the count at 1, so bind set no
        // action on it.
        unavailable.performClick()
        assertEquals(1, clicks)

        // setLocked(false) hides the lock again after bind showed it.
        available.setLocked(false)
        assertEquals(View.GONE, available.visibilityOf(R.id.ivLock))
    }
}
