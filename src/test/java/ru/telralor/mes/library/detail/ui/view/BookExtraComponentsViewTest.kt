/*
 * Checks the extra components panel of a book in its expanded and collapsed forms, built on a
 * themed context so the layout inflates. The size text goes into both panels, the expanded one
 * through a format string. Each of the three controls calls its own listener, and the collapsed
 * state shows one panel while hiding the other.
 */
package ru.telralor.mes.library.detail.ui.view

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.R
import ru.telralor.mes.ui.widget.themedContext

@RunWith(RobolectricTestRunner::class)
class BookExtraComponentsViewTest {

    /**
     * JUnit creates the test class again for each test, so every test gets a new view with no
     * listeners or state left from another.
     */
    private val view = BookExtraComponentsView(themedContext())

    @Test
    fun sizeIsWrittenInBothPanels() {
        view.componentSize = "12 МБ"

        // The expanded panel formats the size through a string resource, while the collapsed one
        // shows it as given.
        assertEquals(view.context.getString(R.string.extra_component_size, "12 МБ"),
            view.binding.viewBookExtra.tvExtrasSize.text.toString())
        assertEquals("12 МБ", view.binding.viewBookExtraCollapsed.extrasSize.text.toString())
    }

    @Test
    fun eachControlReachesItsOwnListener() {
        val calls = mutableListOf<String>()
        view.downloadClickListener = { calls += "download" }
        view.collapseClickListener = { calls += "collapse" }
        view.expandClickListener = { calls += "expand" }

        // The clicks come in a fixed order, so the recorded list shows each control reached its
        // own listener exactly once.
        view.binding.viewBookExtra.loadComponents.performClick()
        view.binding.viewBookExtra.closeButton.performClick()
        view.binding.viewBookExtraCollapsed.root.performClick()

        assertEquals(listOf("download", "collapse", "expand"), calls)
    }

    @Test
    fun collapsedStateShowsOnlyOnePanel() {
        view.setCollapsedState(true)
        assertEquals(View.VISIBLE, view.binding.viewBookExtraCollapsed.root.visibility)
        assertEquals(View.GONE, view.binding.viewBookExtra.root.visibility)

        // Switching back checks that the state can be set both ways, each time with the other
        // panel gone.
        view.setCollapsedState(false)
        assertEquals(View.VISIBLE, view.binding.viewBookExtra.root.visibility)
        assertEquals(View.GONE, view.binding.viewBookExtraCollapsed.root.visibility)
    }
}
