/*
 * Checks HolderTracker against a real RecyclerView with four 10-pixel rows laid out in a 100×100
 * box, so setUp binds and registers all four rows. The adapter registers each holder with its
 * position as the id. A data observer records every position the tracker asks to rebind, and the
 * tests compare those positions with the tracked state.
 */
package app.recycler

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HolderTrackerTest {

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    private lateinit var recyclerView: RecyclerView
    private lateinit var tracker: HolderTracker<Holder, Int>
    private val holders = mutableMapOf<Int, Holder>()
    /**
     * Positions reported through item-range-changed notifications, in call order; repeats are
     * kept.
     */
    private val rebound = mutableListOf<Int>()

    @Before
    fun setUp() {
        val context: Context = RuntimeEnvironment.getApplication()
        recyclerView = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        tracker = HolderTracker(recyclerView)
        recyclerView.adapter = object : RecyclerView.Adapter<Holder>() {
            override fun getItemCount() = 4
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                Holder(View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(100, 10) })
            override fun onBindViewHolder(holder: Holder, position: Int) {
                holders[position] = holder
                // The position doubles as the holder's id, so ids 0 to 3 match rows 0 to 3.
                tracker.register(holder, position)
            }
        }.apply {
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                    (positionStart until positionStart + itemCount).forEach { rebound += it }
                }
                // Forwards the payload variant, so rebinds that carry a payload are recorded too.
                override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
                    onItemRangeChanged(positionStart, itemCount)
            })
        }
        recyclerView.measure(
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY)
        )
        // Four rows of 10 px fit in the 100 px height, so rows 0 to 3 are all bound and registered
        // here.
        recyclerView.layout(0, 0, 100, 100)
    }

    @Test
    fun trackingAndUntrackingRebindsOnlyThatRow() {
        tracker.track(2)
        assertTrue(tracker.isTracked(2))
        assertEquals(listOf(2), rebound)

        tracker.untrack(2)
        assertFalse(tracker.isTracked(2))
        // Untracking rebinds row 2 again, which makes two entries.
        assertEquals(listOf(2, 2), rebound)
    }

    @Test
    fun retrackLeavesOnlyTheNewIdAndRebindsTheOldOnes() {
        tracker.trackAll(listOf(0, 1))
        // Drops the rebinds from trackAll, so only retrack's rebinds are checked.
        rebound.clear()

        tracker.retrack(3)

        assertEquals(listOf(false, false, true), listOf(0, 1, 3).map(tracker::isTracked))
        // Compared as a set because the order and count of rebinds are left open.
        assertEquals(setOf(0, 1, 3), rebound.toSet())
    }

    @Test
    fun suspendingDropsTrackedIdsAndRebindsEveryRegisteredRowOnce() {
        tracker.trackAll(listOf(1, 2))
        rebound.clear()

        tracker.setSuspended(true)
        // The second call sets the same value again; the sorted list below shows it adds no
        // rebinds.
        tracker.setSuspended(true)

        assertTrue(tracker.isSuspended)
        assertFalse(tracker.isTracked(1) || tracker.isTracked(2))
        // Every registered row is rebound once, not only the tracked rows 1 and 2.
        assertEquals(listOf(0, 1, 2, 3), rebound.sorted())
    }
}
