/*
 * Robolectric tests that bind one Folder at a time into a real RecyclerView through FolderAdapter
 * and check what the row shows and which taps reach the adapter's click and check streams. The
 * showRow helper builds the screen, and every test reads views from the row it returns. Passing
 * selectionEnabled true gives a row with a check box, and false gives a row with a radio button.
 */
package ui.folders

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ru.telralor.mes.R
import ru.telralor.mes.ui.widget.layOut

/**
 * The folder tree list of the folder and theme pickers: what a row shows for its
 * folder, and which taps reach the presenter's streams.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FolderAdapterTest {

    /**
     * The adapter reads a Folder only through the accessors passed at construction; the defaults
     * describe an unselected folder with no children and a count of zero.
     */
    private data class Folder(
        val name: String,
        val selected: Boolean = false,
        val childSelected: Boolean = false,
        val hasChildren: Boolean = false,
        val selectedChildren: Int = 0
    )

    /**
     * The accessors go in this order: selected, child selected, has children, name, and the number
     * of selected children (3 in the first test, shown as "3").
     */
    private val adapter = FolderAdapter<Folder>(
        { it.selected },
        { it.childSelected },
        { it.hasChildren },
        { it.name },
        { it.selectedChildren }
    )

    /** Shows [folder] as the only row of a laid-out list in a screen of the app's theme and returns that row. */
    private fun showRow(folder: Folder, selectionEnabled: Boolean): View {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() runs the activity's creation, so the rows are inflated
        // with the app's styles and colours.
        screen.get().setTheme(R.style.appTheme)
        val list = RecyclerView(screen.setup().get())
        screen.get().setContentView(list)
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = adapter
        adapter.replaceFolders(listOf(folder), selectionEnabled)
        // The list is measured and laid out at 800 by 800 so the holder for position 0 exists;
        // without this, findViewHolderForAdapterPosition gives null and the !! throws.
        list.layOut(800, 800)
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    /** The colour that [box] draws at the middle of its box. */
    private fun boxColour(box: CheckBox): Int {
        // The box draws itself into a bitmap of its own size. The pixel at the centre of the
        // button drawable's bounds is the box's fill, for example 0xFF2196F3 while it is checked.
        val bitmap = Bitmap.createBitmap(box.width, box.height, Bitmap.Config.ARGB_8888)
        box.draw(Canvas(bitmap))
        val bounds = CompoundButtonCompat.getButtonDrawable(box)!!.bounds
        return bitmap.getPixel(bounds.centerX(), bounds.centerY())
    }

    @Test
    fun multiSelectRowShowsTheFolderAndReportsExpandAndCheckTaps() {
        // test() subscribes before any tap, so each event is recorded.
        val clicks = adapter.clickEventStream.test()
        val checks = adapter.checkEventStream.test()
        val folder = Folder("Алгебра", childSelected = true, hasChildren = true, selectedChildren = 3)

        val row = showRow(folder, selectionEnabled = true)

        assertEquals("Алгебра", row.findViewById<TextView>(R.id.tvFolderName).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<CheckBox>(R.id.cbCheck).visibility)
        assertEquals(View.INVISIBLE, row.findViewById<RadioButton>(R.id.rbCheck).visibility)
        val count = row.findViewById<TextView>(R.id.tvCountSelected)
        assertEquals(View.VISIBLE, count.visibility)
        assertEquals("3", count.text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.ivExpandIcon).visibility)

        // The tap on the row goes to clickEventStream and the tap on the box goes to
        // checkEventStream; assertValue needs exactly this one folder on each stream.
        row.performClick()
        row.findViewById<CheckBox>(R.id.cbCheck).performClick()

        clicks.assertValue(folder)
        checks.assertValue(folder)
    }

    @Test
    fun singleSelectLeafRowShowsTheRadioAndCannotBeExpanded() {
        val folder = Folder("Геометрия", selected = true)

        val row = showRow(folder, selectionEnabled = false)

        assertEquals(View.INVISIBLE, row.findViewById<CheckBox>(R.id.cbCheck).visibility)
        assertEquals(View.VISIBLE, row.findViewById<RadioButton>(R.id.rbCheck).visibility)
        assertTrue(row.findViewById<RadioButton>(R.id.rbCheck).isChecked)
        assertEquals(View.GONE, row.findViewById<TextView>(R.id.tvCountSelected).visibility)
        assertEquals(View.INVISIBLE, row.findViewById<View>(R.id.ivExpandIcon).visibility)
        // A folder with no children hides the expand icon and leaves the row unclickable, so it
        // cannot be expanded.
        assertFalse(row.isClickable)
    }

    @Test
    fun theBoxShowsWhetherTheFolderHoldsTheMaterialAndATapShowsItsNewState() {
        val box = showRow(Folder("Избранное", selected = true), selectionEnabled = true).findViewById<CheckBox>(R.id.cbCheck)
        assertEquals(0xFF2196F3.toInt(), boxColour(box))

        // The tap flips the box's own checked state, so the colour changes from blue to white when
        // the box is drawn again.
        box.performClick()

        assertEquals(0xFFFFFFFF.toInt(), boxColour(box))
    }
}
