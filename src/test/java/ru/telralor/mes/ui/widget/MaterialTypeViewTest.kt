/*
 * Checks which badge text and colour MaterialTypeIdentify.create picks, and that MaterialTypeView
 * shows the chosen text. The precedence tested is content badge, then book, then textbook, then
 * the material type string, with badge_other for anything unmatched.
 */
package ru.telralor.mes.ui.widget

import android.widget.TextView
import book.contributor.ContentType2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.R
import ru.telralor.mes.ui.widget.MaterialTypeView.MaterialTypeIdentify

@RunWith(RobolectricTestRunner::class)
class MaterialTypeViewTest {

    private fun badge(hasContentBadge: Boolean = false, contentType: ContentType2? = null,
                      materialType: String? = null, isBook: Boolean = false, isTextbook: Boolean = false) =
        MaterialTypeIdentify.create(hasContentBadge, contentType, materialType, isBook, isTextbook)

    @Test
    fun contentBadgeWinsOverBookWhichWinsOverTextbookAndType() {
        // With hasContentBadge true, VIDEO decides the badge even though isBook and isTextbook are
        // also set.
        assertEquals(MaterialTypeIdentify(R.string.badge_video, R.color.red_rose),
            badge(hasContentBadge = true, contentType = ContentType2.VIDEO, isBook = true, isTextbook = true))
        // Book beats textbook, and textbook beats the GameApp type string, as the next pair of
        // cases shows.
        assertEquals(MaterialTypeIdentify(R.string.badge_book, R.color.fig_green),
            badge(isBook = true, isTextbook = true, materialType = "GameApp"))
        assertEquals(MaterialTypeIdentify(R.string.badge_textbook, R.color.munsell_blue),
            badge(isTextbook = true, materialType = "GameApp"))
        assertEquals(MaterialTypeIdentify(R.string.badge_game_app, R.color.orange_sunset),
            badge(materialType = "GameApp"))
    }

    @Test
    fun unknownOrMissingTypesFallBackToTheOtherBadge() {
        val other = MaterialTypeIdentify(R.string.badge_other, R.color.amethyst_starling)
        // hasContentBadge with a null contentType gives the other badge. An unrecognised type
        // string, and no input at all, give the same.
        assertEquals(other, badge(hasContentBadge = true, contentType = null))
        assertEquals(other, badge(materialType = "Unknown"))
        assertEquals(other, badge())
    }

    @Test
    fun viewShowsTheBadgeText() {
        val view = MaterialTypeView(themedContext())

        // The LessonTemplate type is expected to show the scenario label.
        view.setMaterialType(badge(materialType = "LessonTemplate"))

        assertEquals(view.context.getString(R.string.badge_scenario),
            view.findViewById<TextView>(R.id.tvMaterialType).text.toString())
    }
}
