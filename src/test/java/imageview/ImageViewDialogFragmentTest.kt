package imageview

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.R
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageViewDialogFragmentTest {

    @Test
    fun showsTheMaterialImageAndClosesOnATap() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.setTheme(R.style.appTheme)
        val png = File(host.cacheDir, "рисунок.png")
        png.outputStream().use {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }

        val dialog = ImageViewDialogFragment.newInstance(png.toURI().toString())
        dialog.show(host.supportFragmentManager, "image")
        shadowOf(Looper.getMainLooper()).idle()
        val root = dialog.requireView()
        val photo = root.findViewById<ImageView>(R.id.pvPhotoDetail)!!
        val deadline = System.currentTimeMillis() + 10_000
        while (photo.drawable == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertNotNull(photo.drawable)
        assertFalse(root.findViewById<View>(R.id.progressBar)!!.isShown)
        assertFalse(root.findViewById<View>(R.id.placeHolder)!!.isShown)
        root.findViewById<View>(R.id.contentLayout)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.isRemoving || !dialog.isAdded)
    }

    @Test
    fun aMaterialWithoutAnImageUrlShowsTheErrorPlaceholderAndRetryKeepsIt() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.setTheme(R.style.appTheme)

        val dialog = ImageViewDialogFragment.newInstance("")
        dialog.show(host.supportFragmentManager, "image")
        shadowOf(Looper.getMainLooper()).idle()
        val root = dialog.requireView()
        val placeholder = root.findViewById<View>(R.id.placeHolder)!!

        assertTrue(placeholder.isShown)
        assertNull(root.findViewById<ImageView>(R.id.pvPhotoDetail)!!.drawable)
        root.findViewById<View>(R.id.btnRetry)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(placeholder.isShown)
        assertTrue(dialog.isAdded)
    }
}
