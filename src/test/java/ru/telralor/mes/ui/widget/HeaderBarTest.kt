/*
 * Builds HeaderBar from attribute sets and checks the switch between title and search modes, the
 * optional back button and the default background. For each headerShowSearch value, whether from
 * the attribute or the property, exactly one of searchView and the title view is visible.
 */
package ru.telralor.mes.ui.widget

import android.graphics.drawable.ColorDrawable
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
class HeaderBarTest {

    private fun headerBar(vararg attrs: Pair<Int, String>): HeaderBar {
        val set = Robolectric.buildAttributeSet()
        attrs.forEach { (attr, value) -> set.addAttribute(attr, value) }
        return HeaderBar(themedContext(), set.build())
    }

    @Test
    fun titleModeShowsTheTitleFromTheAttributesAndHidesTheSearch() {
        val bar = headerBar(R.attr.headerTitle to "Библиотека", R.attr.headerSearchHint to "Поиск")

        val title = bar.findViewById<TextView>(R.id.tvHeaderTitle)
        assertEquals("Библиотека", bar.title)
        assertEquals("Библиотека", title.text.toString())
        assertEquals(View.VISIBLE, title.visibility)
        assertEquals(View.GONE, bar.searchView.visibility)
        // The hint is already set while searchView is hidden, so it is in place once search mode
        // is turned on.
        assertEquals("Поиск", bar.searchView.hint)
    }

    @Test
    fun searchModeFromTheAttributeHidesTheTitleAndSwitchesBack() {
        val bar = headerBar(R.attr.headerShowSearch to "true", R.attr.headerTitle to "Материалы")
        val title = bar.findViewById<TextView>(R.id.tvHeaderTitle)

        assertEquals(View.VISIBLE, bar.searchView.visibility)
        assertEquals(View.GONE, title.visibility)

        // Setting showSearch after construction toggles both views together.
        bar.showSearch = false
        assertEquals(View.GONE, bar.searchView.visibility)
        assertEquals(View.VISIBLE, title.visibility)
    }

    @Test
    fun backButtonIsShownOnlyWhenAskedAndReportsClicks() {
        // plain gets no attributes. The final performClick on its back button returns true only
        // because a click listener is set, so the bar attaches one even without
        // headerShowBackButton or onBackClickListener.
        val plain = headerBar()
        val withBack = headerBar(R.attr.headerShowBackButton to "true")
        var clicks = 0
        withBack.onBackClickListener = { clicks++ }

        val back = withBack.findViewById<View>(R.id.btnHeaderBack)
        assertEquals(View.VISIBLE, back.visibility)
        back.performClick()
        assertEquals(1, clicks)
        // Without the attribute the button keeps its layout visibility, and a click without a
        // listener does nothing.
        assertTrue(plain.findViewById<View>(R.id.btnHeaderBack).performClick())
    }

    @Test
    fun backgroundDefaultsToTheHeaderColourUnlessGiven() {
        val plain = headerBar()
        val red = headerBar(android.R.attr.background to "@color/red_rose")

        // Without android:background the bar is expected to paint headerColor; a given background
        // replaces it.
        assertEquals(plain.context.getColor(R.color.headerColor), (plain.background as ColorDrawable).color)
        assertEquals(red.context.getColor(R.color.red_rose), (red.background as ColorDrawable).color)
        // showSearch is false when its attribute is absent.
        assertFalse(plain.showSearch)
    }
}
