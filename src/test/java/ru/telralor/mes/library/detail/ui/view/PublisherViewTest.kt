/*
 * Checks the publisher row in three roles. A publisher shows the first letter of its name, the
 * publisher type text, a grant icon and an orange picture background. An uploader shows initials
 * without the icon, and an author shows its own type text. The file also checks that the arrow
 * appears and disappears as a click listener is set and cleared.
 */
package ru.telralor.mes.library.detail.ui.view

import android.graphics.drawable.GradientDrawable
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.R
import ru.telralor.mes.ui.widget.themedContext

@RunWith(RobolectricTestRunner::class)
class PublisherViewTest {

    private val view = PublisherView(themedContext())
    /**
     * Reads the letters shown inside the nested picture view, through that view's own binding.
     */
    private val letters get() = view.binding.publisherPicture.binding.pictureLetter.text.toString()

    @Test
    fun publisherShowsItsFirstLetterTheGrantIconAndItsColour() {
        view.setPublisherInfo("Просвещение")

        // One word gives one letter, taken in its own case.
        assertEquals("П", letters)
        assertEquals(view.context.getString(R.string.publisher), view.binding.publisherTypeText.text.toString())
        assertEquals("Просвещение", view.binding.publisherNameText.text.toString())
        assertEquals(View.VISIBLE, view.binding.publisherGrantIcon.visibility)
        // The picture background is a GradientDrawable whose fill colour is compared as its
        // default colour.
        val background = view.binding.publisherPicture.background as GradientDrawable
        assertEquals(view.context.getColor(R.color.orange_sunset), background.color!!.defaultColor)
    }

    @Test
    fun uploaderAndAuthorShowTwoInitialsWithoutTheGrantIcon() {
        // Worked example: three words with quote marks around the second give "иП". That is the
        // first letter of the first word and of the second word, case kept, the quote mark skipped
        // and the third word ignored.
        view.setLoadedInfo("иван «Петров» Сидоров")
        assertEquals("иП", letters)
        assertEquals(view.context.getString(R.string.uploaded_by), view.binding.publisherTypeText.text.toString())
        assertEquals(View.GONE, view.binding.publisherGrantIcon.visibility)

        // Setting the author after the uploader replaces both the letters and the type text.
        view.setAuthorInfo("Анна")
        assertEquals("А", letters)
        assertEquals(view.context.getString(R.string.author), view.binding.publisherTypeText.text.toString())
    }

    @Test
    fun arrowShowsOnlyWhileTheViewIsClickable() {
        // Setting a listener and then clearing it shows the arrow follows the listener in both
        // directions.
        view.setOnClickListener { }
        assertEquals(View.VISIBLE, view.binding.arrowIcon.visibility)

        view.setOnClickListener(null)
        assertEquals(View.GONE, view.binding.arrowIcon.visibility)
    }
}
