package ru.telralor.mes

import android.view.View
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import app.dialog.TextbookComponentEditDialog
import app.di4.AppComponentHolder
import app.fragments.TabHost
import app.fragments.TabHost.shownTexts
import app.model.book.TextBook
import app.model.book.TextbookComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.library.core.repository.model.BookBaseDTO
import ru.telralor.mes.model.BookType

/**
 * The two-way dictionary (job 28). The app opens it from a book's components screen, which the reader shows from its
 * pages; the dictionary's base opens through the native engine, here the stand-in libnative_engine.so, whose base
 * holds nothing.
 */
@RunWith(RobolectricTestRunner::class)
class DictionaryContentActivityTest {

    @Test
    fun aDownloadedDictionaryOpensFromItsComponentsAndShowsItsEmptyWordList() {
        TabHost.signIn(7, 70)
        val component = TextbookComponent(
            BookBaseDTO(1, "0D1C7000", "main", "1.0", "0D1C7000.datf", 4, true, null), BookType.DICTIONARY, null
        )
        component.datFile.apply { parentFile!!.mkdirs() }.writeBytes(byteArrayOf(1, 2, 3, 4))
        component.status = TextbookComponent.LoadStatus.LOADED
        val dictionary = TextBook(5150, "Англо-русский словарь", "", "5", null, emptyList()).apply {
            type = BookType.DICTIONARY
            addComponent(component)
            mainComponentId = component.baseId
        }
        AppComponentHolder.appComponent.textbookCache.addTextbook(dictionary)
        val reader = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        TextbookComponentEditDialog.newInstance(dictionary.id).show(reader.supportFragmentManager, TextbookComponentEditDialog.TAG)
        TabHost.idle()
        reader.supportFragmentManager.findFragmentByTag(TextbookComponentEditDialog.TAG)!!
            .requireView().findViewById<View>(R.id.tv_open).performClick()

        val intent = shadowOf(reader).nextStartedActivity
        assertEquals(DictionaryContentActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(DictionaryContentActivity::class.java, intent).setup().get()
        val words = screen.findViewById<ListView>(R.id.index_lv)
        TabHost.waitUntil { words.adapter != null }
        assertEquals(0, words.adapter.count)
        assertTrue("Англо-русский словарь" in shownTexts(screen.window.decorView))
    }
}
