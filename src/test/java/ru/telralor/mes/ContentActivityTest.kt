package ru.telralor.mes

import android.app.Activity
import app.di3.UserSessionData
import app.di4.AppComponentHolder
import app.model.book.TextBook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.api2.Profiles

/**
 * Reading a textbook opens its base through the native engine (libnative_engine.so), which is not
 * in the tree: only the start path up to BookContentCache.openProvider runs here.
 */
@RunWith(RobolectricTestRunner::class)
class ContentActivityTest {

    @Test
    fun openingABookStartsTheReaderWhichLeavesWhenTheBookIsNotOnTheShelf() {
        AppComponentHolder.appComponent.sessionCache.destroySession()
        AppComponentHolder.appComponent.sessionCache.createSession(
            UserSessionData(7, 70, "token", false, "", Profiles.UserType.PUPIL)
        )
        val detail = Robolectric.buildActivity(Activity::class.java).setup().get()
        val book = TextBook(918273, "Физика", "", "7", null, emptyList())

        assertTrue(ContentActivity.openBookActivity(detail, book))
        val intent = shadowOf(detail).nextStartedActivity
        assertEquals(ContentActivity::class.java.name, intent.component!!.className)
        assertEquals(918273, intent.getIntExtra("KEY_TEXTBOOK", -1))

        val reader = Robolectric.buildActivity(ContentActivity::class.java, intent).create().get()
        assertTrue(reader.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(reader).resultCode)
    }
}
