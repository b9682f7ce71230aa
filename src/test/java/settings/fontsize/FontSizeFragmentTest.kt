package settings.fontsize

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.R
import ru.telralor.mes.settings.font_size.ui.FontScaleView
import java.time.Duration

/** Moving the font-size slider stores the size and resizes the sample text. */
@RunWith(RobolectricTestRunner::class)
class FontSizeFragmentTest {

    @Test
    fun slidingStoresTheSizeAndScalesTheSample() {
        val activity = openFontSize()
        val bar = activity.findViewById<FontScaleView>(R.id.fontScaleBar)!!

        // the slider reports progress 20 on a 12..20 track: its end
        bar.rangeSeekBarChangeListener!!.invoke(20, 12f, 20f)

        // stored size 100 (per cent of the range) gives 20 * (100 * 2/3 / 100 + 1) / 1.75 sp
        val sample = activity.findViewById<TextView>(R.id.tvScaleText)!!
        val density = activity.resources.displayMetrics.scaledDensity
        assertEquals(20f * (100 * 0.6666667f / 100f + 1f) / 1.75f * density, sample.textSize, 0.01f)
    }

    @Test
    fun touchingAgainDuringTheSnapReportsOnlyOnRelease() {
        val activity = openFontSize()
        val bar = activity.findViewById<FontScaleView>(R.id.fontScaleBar)!!
        val reported = mutableListOf<Int>()
        bar.rangeSeekBarChangeListener = { progress, _, _ -> reported += progress }
        fun touch(action: Int, x: Float) = bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10f, 0))

        // a tap between two dots starts the 350 ms snap; the finger comes down again at once and drags to the end
        touch(MotionEvent.ACTION_DOWN, bar.width * 0.3f)
        touch(MotionEvent.ACTION_UP, bar.width * 0.3f)
        touch(MotionEvent.ACTION_DOWN, bar.width * 0.3f)
        touch(MotionEvent.ACTION_MOVE, bar.width.toFloat())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        // nothing is reported while the finger is down; the release reports once
        assertEquals(emptyList<Int>(), reported)
        touch(MotionEvent.ACTION_UP, bar.width.toFloat())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(1, reported.size)
    }

    private fun openFontSize(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.DayNightTheme)
        val activity = controller.setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, FontSizeFragment.create()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }
}

