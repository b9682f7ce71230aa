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
}
