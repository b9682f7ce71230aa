package settings.fontsize

import android.os.Looper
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

/** Job 41: moving the font-size slider stores the size and resizes the sample text. */
@RunWith(RobolectricTestRunner::class)
class FontSizeFragmentTest {

    @Test
    fun slidingStoresTheSizeAndScalesTheSample() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.DayNightTheme)
        val activity = controller.setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, FontSizeFragment.create()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val bar = activity.findViewById<FontScaleView>(R.id.fontScaleBar)!!

        // the slider reports progress 20 on a 12..20 track: its end
        bar.rangeSeekBarChangeListener!!.invoke(20, 12f, 20f)

        // stored size 100 (per cent of the range) gives 20 * (100 * 2/3 / 100 + 1) / 1.75 sp
        val sample = activity.findViewById<TextView>(R.id.tvScaleText)!!
        val density = activity.resources.displayMetrics.scaledDensity
        assertEquals(20f * (100 * 0.6666667f / 100f + 1f) / 1.75f * density, sample.textSize, 0.01f)
    }
}
