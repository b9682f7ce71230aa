/*
 * Covers the image viewer. On a library image's detail screen, the cover's open button shows
 * ImageViewDialogFragment in the detail's child fragment manager. The dialog loads the image URL,
 * shows the picture and closes on a tap of its content. Given an empty URL it shows the error
 * placeholder, and retry keeps it there.
 */
package imageview

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.R
import app.detail.ui.AtomicDetailedFragment3
import ru.telralor.mes.main.ui.activity.onMainScreen
import ru.telralor.mes.main.ui.activity.openLibraryCard
import ru.telralor.mes.main.ui.activity.servesInLibrary
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil

@RunWith(RobolectricTestRunner::class)
class ImageViewDialogFragmentTest {

    /** A library image's cover shows the picture and its open button opens the viewer, which shows it and closes on a tap. */
    @Test
    fun aLibraryImageOpensInTheViewerAndClosesOnATap() {
        LocalStand().use { stand ->
            val png = java.io.ByteArrayOutputStream().also {
                Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                    .compress(Bitmap.CompressFormat.PNG, 100, it)
            }.toByteArray()
            val image = """{"id":52,"name":"Карта мира","type":"AtomicObject","content_type":"image","view_count":5,
                "icon_url":"http://localhost/media/52.png","full_cover_url":"http://localhost/media/52.png"}"""
            // The material is served to the library list and to its detail, with icon and cover
            // both pointing at the served PNG.
            stand.servesInLibrary(image)
            stand.reply("GET /cms/api/atomic_objects/52", image)
            stand.reply("GET /media/52.png", png)
            stand.onMainScreen {
                val detail = openLibraryCard<AtomicDetailedFragment3>("Карта мира")
                val cover = detail.requireView().findViewById<View>(R.id.materialCover)
                // Waits for the decoded bitmap on the cover before checking that the open button
                // is shown.
                waitUntil { cover.findViewById<ImageView>(R.id.ivCoverNoCrop).drawable is android.graphics.drawable.BitmapDrawable }
                val open = cover.findViewById<View>(R.id.flPlay)
                assertTrue(open.isShown)
                open.performClick()
                var dialog: ImageViewDialogFragment? = null
                // The dialog is found by its tag and waited for until its view exists, since
                // show() commits later.
                waitUntil { dialog = detail.childFragmentManager.findFragmentByTag("VIEW_PHOTO_DIALOG") as? ImageViewDialogFragment; dialog?.view != null }
                val root = dialog!!.requireView()
                val photo = root.findViewById<ImageView>(R.id.pvPhotoDetail)!!
                waitUntil { photo.drawable != null }
                // The viewer fetched the image, and the hidden progress bar and placeholder show
                // that the load completed.
                assertTrue("GET /media/52.png" in stand.requests)
                assertFalse(root.findViewById<View>(R.id.progressBar)!!.isShown)
                assertFalse(root.findViewById<View>(R.id.placeHolder)!!.isShown)
                root.findViewById<View>(R.id.contentLayout)!!.performClick()
                shadowOf(Looper.getMainLooper()).idle()
                // Either state passes, since the fragment may still be being removed when the
                // looper goes idle.
                assertTrue(dialog!!.isRemoving || !dialog!!.isAdded)
            }
        }
    }

    @Test
    fun aMaterialWithoutAnImageUrlShowsTheErrorPlaceholderAndRetryKeepsIt() {
        // A bare AppCompat host with no LocalStand; this case needs no server.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.setTheme(R.style.appTheme)

        val dialog = ImageViewDialogFragment.newInstance("")
        dialog.show(host.supportFragmentManager, "image")
        shadowOf(Looper.getMainLooper()).idle()
        val root = dialog.requireView()
        val placeholder = root.findViewById<View>(R.id.placeHolder)!!

        assertTrue(placeholder.isShown)
        assertNull(root.findViewById<ImageView>(R.id.pvPhotoDetail)!!.drawable)
        // Retry with the same empty URL fails again, so the placeholder stays and the dialog
        // remains added.
        root.findViewById<View>(R.id.btnRetry)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(placeholder.isShown)
        assertTrue(dialog.isAdded)
    }
}
