/*
 * Tests the EPUB reader along four paths: opening an unpacked book from the books folder, walking
 * its table of contents with next and previous, reporting a book missing from the device, and the
 * full route from a library card through download into the reader. openBook writes a small
 * unpacked book straight into the repository's books folder: a start page, a nested TOC, a
 * glossary and one chapter file. It then starts EpubActivity and polls the main looper until the
 * TOC title appears. The library test instead runs a LocalStand that serves the catalogue, version
 * and zipped-book replies. It drives the main screen and follows the started intent into a new
 * reader.
 */
package ru.telralor.mes.book_content.epub.ui

import android.os.Looper
import android.widget.TextView
import app.di4.AppComponentHolder
import app.di3.UserSessionData
import app.fragments.EpubIntentProvider
import android.view.View
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowToast
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.R
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.book_content.epub.model.BookInfo
import java.io.File
import android.content.Intent
import app.detail.ui.BookDetailFragment
import ru.telralor.mes.main.ui.activity.onMainScreen
import ru.telralor.mes.main.ui.activity.openLibraryCard
import ru.telralor.mes.main.ui.activity.servesInLibrary
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class EpubActivityTest {

    private fun openBook(): EpubActivity {
        // The app component outlives a test, so any session left by another test is ended before a
        // pupil session is made.
        AppComponentHolder.appComponent.sessionCache.destroySession()
        AppComponentHolder.appComponent.sessionCache.createSession(
            UserSessionData(7, 70, "token", false, "", Profiles.UserType.PUPIL)
        )
        val app = RuntimeEnvironment.getApplication()
        val books = File(AppComponentHolder.appComponent.contentRepository.getBooksFolder())
        // The folder name is the ebook id plus .epub, the same layout the library test's page URL
        // ends in.
        val folder = File(books, "0000ABCD.epub").apply { mkdirs() }
        File(folder, "eom.json").writeText("""{"startPage":{"href":"cover.xhtml"}}""")
        // Only ch1.xhtml exists. The TOC points at two anchors in it and at ch2.xhtml, which is
        // missing, and the navigation test uses that gap.
        File(folder, "toc.json").writeText(
            """{"children":[{"path":"ch1.xhtml#s1","label":"Глава 1","children":[{"path":"ch1.xhtml#s2","label":"Параграф 1"}]},{"path":"ch2.xhtml","label":"Глава 2"}]}"""
        )
        File(folder, "glossary.json").writeText("""{"children":[{"path":"g.xhtml#b","label":"Атом"}]}""")
        File(folder, "ch1.xhtml").writeText("<html><body><p id='s1'>Текст</p><p id='s2'>Ещё</p></body></html>")

        val intent = EpubIntentProvider(BookInfo("0000ABCD")).createIntent(app)
        val activity = Robolectric.buildActivity(EpubActivity::class.java, intent).setup().get()
        val title = activity.findViewById<TextView>(R.id.tvTitleToc)!!
        // Loading is asynchronous, so the loop sleeps and drains the main looper until the title
        // is set or 10 seconds pass. On timeout the activity is returned as it is, and the
        // assertions fail.
        val deadline = System.currentTimeMillis() + 10_000
        while (title.text.isNullOrEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity
    }

    private fun click(activity: EpubActivity, id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        // Idling after the click runs what the click posted before any assertion reads the views.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** An EPUB book from the library is downloaded and opens in the reader on its first TOC chapter. */
    @Test
    fun aDownloadedLibraryEpubBookOpensOnItsFirstTocChapter() {
        // ebook_id 0000ABCE differs from openBook's folder, so this book is on the device only
        // after the download.
        val book = """{"id":71,"type":"Book","name":"Физика 8","book_type_id":2,"ebook_id":"0000ABCE","version":"1.0","book_content_type_id":2}"""
        val version = """{"id":710,"book_id":71,"title":"Физика 8","version":"1.0","latest":true,"ebook_id":"0000ABCE","book_content_type_id":2,"book_type_id":2,"moderation_status":"accepted","bases":[]}"""
        // The download reply is a zip built in memory: a start page, a one-entry TOC and its
        // chapter.
        val zip = ByteArrayOutputStream().also { bytes ->
            ZipOutputStream(bytes).use { zip ->
                for ((name, text) in listOf(
                    "eom.json" to """{"startPage":{"href":"ch1.xhtml"}}""",
                    "toc.json" to """{"children":[{"path":"ch1.xhtml","label":"Глава 1"}]}""",
                    "ch1.xhtml" to "<html><body><p>Текст</p></body></html>"
                )) {
                    zip.putNextEntry(ZipEntry(name))
                    zip.write(text.toByteArray())
                    zip.closeEntry()
                }
            }
        }.toByteArray()
        LocalStand().use { stand ->
            stand.servesInLibrary(book)
            // Replies for the book card, its versions and the file download. The last reply
            // carries the zip bytes.
            stand.reply("GET /cms/api/books/71", book)
            stand.reply("GET /cms/api/book_versions/", "[$version]")
            stand.reply("GET /css2/api/v1/mobile/api", zip)
            stand.onMainScreen {
                val detail = openLibraryCard<BookDetailFragment>("Физика 8")
                val download = detail.requireView().findViewById<View>(R.id.btnDownload)
                // The download button shows only once the card has loaded, and the read button
                // only after the download, so each is awaited before its click.
                waitUntil { download.isShown }
                download.performClick()
                val read = detail.requireView().findViewById<View>(R.id.flPlay)
                waitUntil { read.isShown }
                read.performClick()
                var intent: Intent? = null
                // The reader arrives only as a recorded started intent. It is polled from the main
                // screen's shadow and then built by hand with Robolectric.
                waitUntil { intent = shadowOf(this).nextStartedActivity; intent != null }
                assertEquals(EpubActivity::class.java.name, intent!!.component!!.className)
                val reader = Robolectric.buildActivity(EpubActivity::class.java, intent).setup().visible().get()
                val title = reader.findViewById<TextView>(R.id.tvTitleToc)!!
                waitUntil { title.text.isNotEmpty() }
                assertEquals("Глава 1", title.text.toString())
                // The side drawer lists the contents under its search field, with nothing laid over them.
                val drawer = reader.findViewById<View>(R.id.left_drawer)!!
                val contents = drawer.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
                assertEquals(1, contents.adapter!!.itemCount)
                // The search field has a positive bottom no lower than the list's top, so it is
                // laid out and sits above the contents.
                assertTrue(drawer.findViewById<View>(R.id.searchContainer).bottom in 1..contents.top)
                // With a single TOC entry there is no next chapter, so next is disabled.
                assertFalse(reader.findViewById<View>(R.id.btnNext)!!.isEnabled)
                val page = reader.supportFragmentManager.findFragmentById(R.id.contentFragment)!!.requireView() as WebView
                // The page loads from the unpacked folder named after the downloaded ebook id.
                assertTrue(shadowOf(page).lastLoadedUrl.endsWith("0000ABCE.epub/ch1.xhtml"))
            }
        }
    }

    @Test
    fun aBookMissingFromTheDeviceIsReportedAndTheReaderCloses() {
        AppComponentHolder.appComponent.sessionCache.destroySession()
        AppComponentHolder.appComponent.sessionCache.createSession(
            UserSessionData(7, 70, "token", false, "", Profiles.UserType.PUPIL)
        )
        val intent = EpubIntentProvider(BookInfo("0000DEAD")).createIntent(RuntimeEnvironment.getApplication())
        val reader = Robolectric.buildActivity(EpubActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // 0000DEAD has no folder on the device, so the reader shows the open-book error and
        // finishes.
        assertEquals(reader.getString(R.string.error_open_book), ShadowToast.getTextOfLatestToast())
        assertTrue(reader.isFinishing)
    }

    @Test
    fun nextAndPreviousFollowTheTocAndAMissingPageIsReportedWithoutLeavingThePage() {
        val activity = openBook()
        val title = activity.findViewById<TextView>(R.id.tvTitleToc)!!

        click(activity, R.id.btnNext)
        // The first next goes to the nested entry under the first chapter, so the TOC is walked
        // depth first.
        assertEquals("Параграф 1", title.text.toString())
        assertTrue(activity.findViewById<View>(R.id.btnPrev)!!.isEnabled)

        click(activity, R.id.btnNext)
        // The next entry points at ch2.xhtml, which does not exist. The reader shows the
        // damaged-files message, stays on the current entry and disables next.
        assertEquals("Файлы книги повреждены или отсутствуют", ShadowToast.getTextOfLatestToast())
        assertEquals("Параграф 1", title.text.toString())
        assertFalse(activity.findViewById<View>(R.id.btnNext)!!.isEnabled)

        click(activity, R.id.btnPrev)
        // After two steps back the reader is on the first entry, where previous is disabled.
        click(activity, R.id.btnPrev)
        assertEquals("Глава 1", title.text.toString())
        assertFalse(activity.findViewById<View>(R.id.btnPrev)!!.isEnabled)
    }
}
