/*
 * Holds baseZip, which both book tests use to build a served base, and the textbook tests. Each
 * test opens a LocalStand, registers the textbook's replies with servesTheTextbook and drives
 * MainActivity inside onMainScreen. openTheTextbook reaches the detail from the library tab, and
 * downloadTheTextbook builds on it and returns once the book is on the device. The update test
 * clears App's static component between onMainScreen blocks to start the app again. Before the
 * last block it swaps the served version list, so the stand's state carries across the restarts
 * while the app's in-memory state does not.
 */
package ru.telralor.mes

import android.app.AlertDialog
import android.view.View
import app.detail.ui.BookDetailFragment
import app.fragments.TabHost
import app.fragments.TabHost.shownTexts
import android.content.Intent
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import ru.telralor.mes.app.App
import app.injection.settings.DownloadsFragment
import book.update.dialog.TextBookUpdateDialogFragment
import valdalor.ValdaLorFragment
import android.content.DialogInterface
import ru.telralor.mes.main.ui.activity.MainActivity
import ru.telralor.mes.main.ui.activity.findRow
import ru.telralor.mes.main.ui.activity.onMainScreen
import ru.telralor.mes.main.ui.activity.openTab
import ru.telralor.mes.main.ui.activity.screen
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.web.ui.WebActivity
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil
import java.io.ByteArrayOutputStream
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** A base as the stand zips it: its [baseJson] (version, a dictionary's words), stored, which the engine stand-in reads. */
internal fun baseZip(baseJson: String): ByteArray = ByteArrayOutputStream().also { bytes ->
    ZipOutputStream(bytes).use { zip ->
        val json = baseJson.toByteArray()
        // A STORED entry must have its size and CRC set before putNextEntry, or ZipOutputStream
        // rejects it. So both are computed from the JSON bytes first.
        zip.putNextEntry(ZipEntry("base.json").apply {
            method = ZipEntry.STORED
            size = json.size.toLong()
            crc = CRC32().apply { update(json) }.value
        })
        // The bytes written must match the declared size and CRC, or closeEntry fails.
        zip.write(json)
        zip.closeEntry()
    }
}.toByteArray()

/**
 * A textbook from the library is downloaded, managed, updated and read. The reader opens the book's base
 * through the native engine, here the stand-in libnative_engine.so, whose base holds nothing.
 */
@RunWith(RobolectricTestRunner::class)
class TextbookJobsTest {

    // This book has no book_type, unlike the dictionary one.
    private val book = """{"id":70,"type":"Book","name":"Алгебра 7","book_type_id":2,"ebook_id":"0A1B2C3D","version":"1.0","book_content_type_id":1}"""

    // Every base gets id 1, and its file name is its base_id followed by .datf.
    private fun base(id: String, type: String, version: String, required: Boolean, size: Int) =
        """{"id":1,"base_id":"$id","base_type":"$type","base_version":"$version","file_name":"$id.datf","size":$size,"required":$required}"""

    /** The textbook's version [version] (required for update) with its main base and, when [extra], an extra media base. */
    private fun version(version: String, extra: Boolean = false) =
        """{"id":700,"book_id":70,"title":"Алгебра 7","version":"$version","latest":true,"ebook_id":"0A1B2C3D","book_content_type_id":1,"book_type_id":2,"moderation_status":"accepted",
           "required_for_update":true,"bases":[${base("0A1B2C3D", "main", version, true, 4)}${if (extra) "," + base("0A1B2C3E", "media", version, false, 3 shl 20) else ""}]}"""

    // This base.json has no words or contents, which is why the reader reports empty contents.
    private val bookZip = baseZip("""{"base_id":"0A1B2C3D","base_version":"1.0"}""")

    // Registers the four replies the library, detail, version check and base download need. With
    // extra, the version also lists the optional media base.
    private fun LocalStand.servesTheTextbook(extra: Boolean = false) {
        // A single search page that holds only this book, so the library shows one card.
        reply("GET /search/api/v2/materials", """{"data":[$book],"page":{"number":1,"size":12,"total":1,"total_entities":1}}""")
        reply("GET /cms/api/books/70", book)
        reply("GET /cms/api/book_versions/", "[${version("1.0", extra)}]")
        reply("GET /css2/api/v1/mobile/api", bookZip)
    }

    /** From the library tab, opens the textbook's detail once it offers its download. */
    private fun MainActivity.openTheTextbook(): BookDetailFragment {
        val library = openTab(R.id.navLibrary)
        var card: View? = null
        // findRow returns null until the card is drawn, so the lambda stores the row and retries
        // until it is found.
        waitUntil { card = findRow(library.requireView(), "Алгебра 7"); card != null }
        card!!.performClick()
        val detail = screen<BookDetailFragment>()
        // The download button showing marks the detail as loaded, for both the download and the
        // online-read paths.
        waitUntil { detail.requireView().findViewById<View>(R.id.btnDownload).isShown }
        return detail
    }

    /** From the library tab, opens the textbook and downloads it; returns its screen once the book can be read. */
    private fun MainActivity.downloadTheTextbook(stand: LocalStand): BookDetailFragment {
        val detail = openTheTextbook()
        detail.requireView().findViewById<View>(R.id.btnDownload).performClick()
        waitUntil { detail.requireView().findViewById<View>(R.id.flPlay).isShown }
        // The base request carries the ebook_id and the version 1.0 taken from version().
        assertTrue(stand.queries.any { it.startsWith("GET /css2/api/v1/mobile/api?ebook_id=0A1B2C3D&book_version=1.0") })
        // The finished download offers no cancel.
        waitUntil { getString(R.string.material_downloaded) in shownTexts(detail.requireView()) }
        // Checked only after the downloaded label shows, so the cancel button cannot still be on
        // screen from the running download.
        assertFalse(detail.requireView().findViewById<View>(R.id.btnCancel).isShown)
        return detail
    }

    /** The open button of a textbook not on the device offers to read it online, which opens its player. */
    @Test
    fun aTextbookNotOnTheDeviceIsReadOnline() {
        LocalStand().use { stand ->
            stand.servesTheTextbook()
            stand.onMainScreen {
                val open = openTheTextbook().requireView().findViewById<View>(R.id.flPlay)
                assertTrue(open.isShown)
                open.performClick()
                var choice: DialogFragment? = null
                // The read-mode choice is a dialog fragment found by tag, and its view must exist
                // before its button can be clicked.
                waitUntil { choice = supportFragmentManager.findFragmentByTag("READ_MODE_KEY") as? DialogFragment; choice?.view != null }
                choice!!.requireView().findViewById<View>(R.id.tvChooseReadOnline).performClick()
                var intent: Intent? = null
                // The web activity starts asynchronously, so the recorded intent is polled.
                waitUntil { intent = shadowOf(this).nextStartedActivity; intent != null }
                assertEquals(WebActivity::class.java.name, intent!!.component!!.className)
                // The player path joins the ebook_id and version with a dot: 0A1B2C3D and 1.0 give
                // 0A1B2C3D.1.0.
                assertEquals("http://localhost/player3/books/0A1B2C3D.1.0/landing", intent!!.getStringExtra("url"))
            }
        }
    }

    // The served base holds no contents, so opening it must end in the reader's empty-contents
    // alert.
    @Test
    fun aDownloadedTextbookOpensInTheReaderWhichTellsThatItsContentsAreEmpty() {
        LocalStand().use { stand ->
            stand.servesTheTextbook()
            stand.onMainScreen {
                val detail = downloadTheTextbook(stand)
                detail.requireView().findViewById<View>(R.id.flPlay).performClick()
                val intent = shadowOf(this).nextStartedActivity
                assertEquals(ContentActivity::class.java.name, intent.component!!.className)
                val reader = Robolectric.buildActivity(ContentActivity::class.java, intent).setup().get()
                var dialog: AlertDialog? = null
                // This alert is a platform AlertDialog, so the latest one is looked up through
                // ShadowAlertDialog and polled until it shows.
                waitUntil { dialog = ShadowAlertDialog.getLatestAlertDialog() as? AlertDialog; dialog?.isShowing == true }
                assertEquals(reader.getString(R.string.on_base_header_is_empty), shadowOf(dialog).message.toString())
            }
        }
    }

    @Test
    fun aTextbookWithItsExtraComponentIsListedInMyDownloadsAndRemovedFromTheDevice() {
        LocalStand().use { stand ->
            stand.servesTheTextbook(extra = true)
            stand.onMainScreen {
                val detail = downloadTheTextbook(stand)
                // The components are read before the extra download, so the same objects can be
                // checked afterwards for loading and for their files.
                val components = App.getAppComponent().textbookCache.findByLongId(70)!!.components
                // The screen offers the book's extra component, "Дополнительные компоненты: 3 мб".
                val extras = detail.requireView().findViewById<View>(R.id.loadComponents)
                // The extra base's size, 3 shl 20, is 3,145,728 bytes; the row's label shows it as
                // 3 мб.
                waitUntil { extras.isShown }
                extras.performClick()
                // The file list is captured now so the files can still be checked after the book
                // is removed.
                val files = components.map { it.datFile }
                waitUntil { components.all { it.isLoaded() } && files.all { it.exists() } }
                // The extra component is fetched under its own base_id, not the book's.
                assertTrue(stand.queries.any { it.startsWith("GET /css2/api/v1/mobile/api?ebook_id=0A1B2C3E&") })
                openTab(R.id.navMaterials)
                // My downloads opens from the materials tab's downloads item.
                screen<ValdaLorFragment>().requireView().findViewById<View>(R.id.downloadsItem).performClick()
                // The row opens the book's own detail, as the library does; back returns to the list.
                var row: View? = null
                waitUntil { row = findRow(screen<DownloadsFragment>().requireView(), "Алгебра 7"); row != null }
                row!!.performClick()
                screen<BookDetailFragment>().requireView().findViewById<View>(R.id.btnHeaderBack).performClick()
                // The downloads view is looked up again after returning from the detail, and the
                // row is searched for anew.
                val downloads = screen<DownloadsFragment>().requireView()
                waitUntil { row = findRow(downloads, "Алгебра 7"); row != null }
                // Select mode must be on first, so the row click ticks the row instead of opening
                // its detail.
                downloads.findViewById<View>(R.id.tvSelect).performClick()
                row!!.performClick()
                waitUntil { downloads.findViewById<View>(R.id.tvDeleteMaterials).isShown }
                downloads.findViewById<View>(R.id.tvDeleteMaterials).performClick()
                var confirm: androidx.appcompat.app.AlertDialog? = null
                // This confirmation is an appcompat AlertDialog, unlike the reader's platform one,
                // so it comes from ShadowDialog and is cast to the appcompat type.
                waitUntil { confirm = ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog; confirm?.isShowing == true }
                confirm!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                // The empty-list text shows once the only book is gone, and then none of its files
                // may remain.
                waitUntil { getString(R.string.no_saved_materials) in shownTexts(downloads) }
                assertTrue(files.none { it.exists() })
            }
        }
    }

    @Test
    fun theMainScreenOffersOnlyANewerVersionOfADownloadedTextbookAndDownloadsIt() {
        // The app starts again (a new process keeps only its files, database and preferences).
        fun restart() = App::class.java.getDeclaredField("appComponent").apply { isAccessible = true }.set(null, null)
        // restart nulls App's static appComponent by reflection, so the next onMainScreen builds a
        // fresh one over the same files.
        LocalStand().use { stand ->
            stand.servesTheTextbook()
            stand.onMainScreen { downloadTheTextbook(stand) }
            restart()
            // The downloaded base is the stand's latest version: the update check finds nothing to offer.
            stand.onMainScreen {
                // Waiting for an enabled session first means the missing dialog is not just an
                // update check that has not run yet.
                waitUntil { App.getAppComponent().provider.sessionData?.enabled == true }
                TabHost.idle()
                assertTrue(supportFragmentManager.fragments.none { it is TextBookUpdateDialogFragment })
            }
            restart()

            // The list now offers only version 2.0, newer than the downloaded 1.0, and version()
            // marks it required for update.
            stand.reply("GET /cms/api/book_versions/", "[${version("2.0")}]")
            stand.onMainScreen {
                var dialog: TextBookUpdateDialogFragment? = null
                // The dialog may be added before its list is filled, so the wait also needs the
                // book's title inside its view.
                waitUntil {
                    dialog = supportFragmentManager.fragments.filterIsInstance<TextBookUpdateDialogFragment>().firstOrNull()
                    dialog?.view?.let { view -> "Алгебра 7" in shownTexts(view) } == true
                }
                // "Обновить" is off until a book is ticked.
                val update = dialog!!.requireView().findViewById<View>(R.id.btnUpdate)
                assertFalse(update.isEnabled)
                dialog!!.requireView().findViewById<View>(R.id.cbSelect).performClick()
                assertTrue(update.isEnabled)
                update.performClick()
                // The update fetches the main base again, now with book_version=2.0.
                waitUntil { stand.queries.any { it.startsWith("GET /css2/api/v1/mobile/api?ebook_id=0A1B2C3D&book_version=2.0") } }
            }
        }
    }
}
