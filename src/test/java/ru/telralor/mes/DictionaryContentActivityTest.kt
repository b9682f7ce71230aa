/*
 * Drives a dictionary book from the library card to its word list against a LocalStand. The stand
 * serves the book's library entry, detail, version list and a zipped base whose base.json holds
 * two words. The test downloads the book from its detail card and opens the reader from the intent
 * the main activity recorded. It then waits for the reader's BookContentFragment, asks that page
 * for the book's components and follows the component dialog's open button into
 * DictionaryContentActivity. Finally it checks that both words are listed, in order, and that the
 * first row's title is dark under the night qualifier.
 */
package ru.telralor.mes

import android.graphics.Color
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.detail.ui.BookDetailFragment
import app.dialog.TextbookComponentEditDialog
import app.fragments.TabHost
import app.fragments.TabHost.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.telralor.mes.book_content.fragments.BookContentFragment
import ru.telralor.mes.main.ui.activity.onMainScreen
import ru.telralor.mes.main.ui.activity.openLibraryCard
import ru.telralor.mes.main.ui.activity.servesInLibrary
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil

/**
 * The two-way dictionary. A dictionary (book_type "dictionary") from the library is downloaded and read; the
 * reader's page offers the book's components, whose screen opens the dictionary. Its base opens through the native
 * engine, here the stand-in libnative_engine.so, which reads the words from the base's base.json.
 */
@RunWith(RobolectricTestRunner::class)
class DictionaryContentActivityTest {

    /** By night too, its words read dark on their light rows. */
    @Test
    @Config(qualifiers = "night")
    fun aDictionaryFromTheLibraryOpensFromItsReaderPageComponentsAndListsItsWords() {
        val book = """{"id":72,"type":"Book","name":"Словарь терминов","book_type":"dictionary","book_type_id":2,"ebook_id":"0D1C7000","version":"1.0","book_content_type_id":1}"""
        // The only base is the required main one, and its base_id equals the book's ebook_id.
        val version = """{"id":720,"book_id":72,"title":"Словарь терминов","version":"1.0","latest":true,"ebook_id":"0D1C7000","book_content_type_id":1,"book_type_id":2,"moderation_status":"accepted",
            "bases":[{"id":1,"base_id":"0D1C7000","base_type":"main","base_version":"1.0","file_name":"0D1C7000.datf","size":4,"required":true}]}"""
        LocalStand().use { stand ->
            stand.servesInLibrary(book)
            stand.reply("GET /cms/api/books/72", book)
            stand.reply("GET /cms/api/book_versions/", "[$version]")
            // The two words in this base.json are the ones the list must show at the end.
            stand.reply("GET /css2/api/v1/mobile/api", baseZip("""{"base_version":"1.0","words":{"Масса":"Мера инертности тела.","Сила":"Мера взаимодействия тел."}}"""))
            stand.onMainScreen {
                val detail = openLibraryCard<BookDetailFragment>("Словарь терминов")
                val download = detail.requireView().findViewById<View>(R.id.btnDownload)
                // The download button shows only once the detail has loaded, so the click waits
                // for it.
                waitUntil { download.isShown }
                download.performClick()
                val read = detail.requireView().findViewById<View>(R.id.flPlay)
                // The read button appears only after the download finishes.
                waitUntil { read.isShown }
                read.performClick()
                // Robolectric records a started activity without running it, so the reader is
                // built from that intent.
                val reader = Robolectric.buildActivity(ContentActivity::class.java, shadowOf(this).nextStartedActivity).setup().get()
                // The reader opens the first word; its page's link to the book's components calls the reader's bridge.
                var page: BookContentFragment? = null
                // The page sits one level down, in a child fragment manager of one of the reader's
                // fragments, so the search flattens those lists and polls until one appears.
                waitUntil {
                    page = reader.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                        .filterIsInstance<BookContentFragment>().firstOrNull()
                    page != null
                }
                // page is non-null here because waitUntil returned only after the search found it.
                page!!.getComponents()
                TabHost.idle()
                (reader.supportFragmentManager.findFragmentByTag(TextbookComponentEditDialog.TAG) as DialogFragment)
                    .requireView().findViewById<View>(R.id.tv_open).performClick()

                // The open button starts the dictionary screen from the reader, so its intent is
                // taken from the reader's shadow, not the main activity's.
                val intent = shadowOf(reader).nextStartedActivity
                assertEquals(DictionaryContentActivity::class.java.name, intent.component!!.className)
                val screen = Robolectric.buildActivity(DictionaryContentActivity::class.java, intent).setup().get()
                val words = screen.findViewById<ListView>(R.id.index_lv)
                // The adapter may still be null while the base is read, so the count is polled
                // until it matches the two words served.
                waitUntil { words.adapter?.count == 2 }
                assertEquals(listOf("Масса", "Сила"), shownTexts(words))
                // Color.luminance runs from 0 (black) to 1 (white); under 0.2 means the night
                // theme still gives the row dark text.
                assertTrue(Color.luminance(words.getChildAt(0).findViewById<TextView>(R.id.title).currentTextColor) < 0.2f)
            }
        }
    }
}
