package ru.telralor.mes

import android.app.Activity
import app.model.book.TextBook
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The dictionary screen itself needs BookContentProvider, whose Engine loads libnative_engine.so
 * (not in the tree): only the start from the textbook screen runs here.
 */
@RunWith(RobolectricTestRunner::class)
class DictionaryContentActivityTest {

    @Test
    fun startOpensTheDictionaryForTheBook() {
        val detail = Robolectric.buildActivity(Activity::class.java).setup().get()
        val book = TextBook(5150, "Английский словарь", "", "5", null, emptyList())

        DictionaryContentActivity.start(detail, book)

        val intent = shadowOf(detail).nextStartedActivity
        assertEquals(DictionaryContentActivity::class.java.name, intent.component!!.className)
        assertEquals(5150, intent.getIntExtra("KEY_TEXTBOOK_ID", -1))
    }
}
