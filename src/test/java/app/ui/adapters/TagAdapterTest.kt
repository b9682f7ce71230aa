package app.ui.adapters

import android.graphics.Color
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.filter2.ClassLevelViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.R
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil
import ru.telralor.mes.ui.widget.layOut
import ru.telralor.mes.ui.widget.themedContext

/**
 * The class-level tags of the library filter: each tag shows its level, a checked one is
 * drawn in white on orange, and a tap hands the tag's level to the filter.
 */
@RunWith(RobolectricTestRunner::class)
class TagAdapterTest {

    @Test
    fun tagsShowTheirStateAndATapReportsThatTag() {
        val tapped = mutableListOf<ClassLevelViewModel>()
        val adapter = TagAdapter { tapped.add(it) }
        val levels = listOf(
            ClassLevelViewModel(5, "5 класс", checked = true),
            ClassLevelViewModel(6, "6 класс", checked = false)
        )
        val list = RecyclerView(themedContext())
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = adapter
        adapter.submitList(levels)
        list.layOut(800, 2000)

        // The tag itself is the row's view; a row fills the list's height, so the second tag is reached by scrolling to it.
        val checked = list.findViewHolderForAdapterPosition(0)!!.itemView as TextView
        assertEquals("5 класс", checked.text.toString())
        assertEquals(Color.WHITE, checked.currentTextColor)

        list.scrollToPosition(1)
        list.layOut(800, 2000)
        val uncheckedRow = list.findViewHolderForAdapterPosition(1)!!.itemView
        val unchecked = uncheckedRow as TextView
        assertEquals("6 класс", unchecked.text.toString())
        assertEquals(ContextCompat.getColor(list.context, R.color.textColor), unchecked.currentTextColor)

        uncheckedRow.performClick()

        assertEquals(listOf(levels[1]), tapped)
    }

    /** Checking a tag redraws that tag in place; the other tags stay where they are. */
    @Test
    fun checkingATagChangesOnlyThatTag() {
        val adapter = TagAdapter {}
        val changes = mutableListOf<String>()
        adapter.submitList(listOf(ClassLevelViewModel(5, "5 класс", false), ClassLevelViewModel(6, "6 класс", false)))
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) { changes.add("changed $positionStart") }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { changes.add("inserted $positionStart") }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { changes.add("removed $positionStart") }
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) { changes.add("moved $fromPosition") }
        })

        var done = false
        adapter.submitList(listOf(ClassLevelViewModel(5, "5 класс", true), ClassLevelViewModel(6, "6 класс", false))) { done = true }
        waitUntil { done }

        assertEquals(listOf("changed 0"), changes)
    }
}
