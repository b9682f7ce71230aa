/*
 * Drives the library through a local server stand: it opens a game app, opens its rating sheet
 * from the detail screen and votes twice. The first vote, made while the ratings list holds no
 * rating of the user's, goes out as a POST. Once the list returns the user's rating, the next vote
 * is a PATCH to that rating's id. Each reply updates the detail screen's average and vote count.
 */
package rating2

import android.view.View
import android.widget.TextView
import app.detail.ui.GameAppDetailedFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.R
import ru.telralor.mes.main.ui.activity.MainActivity
import ru.telralor.mes.main.ui.activity.findRow
import ru.telralor.mes.main.ui.activity.onMainScreen
import ru.telralor.mes.main.ui.activity.openTab
import ru.telralor.mes.main.ui.activity.screen
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil

/** A material's rating sheet, opened from its detail screen, sends the user's stars. */
@RunWith(RobolectricTestRunner::class)
class RatingFragmentTest {

    /**
     * The material as the library and the detail endpoint return it: average 4.0 and three votes,
     * one of three stars and two of five.
     */
    private val game = """{"id":44,"name":"Дроби","type":"GameApp","rating":4.0,"user_votes_count":3,"user_votes":{"3":1,"5":2}}"""

    /**
     * A rating as the ratings endpoints return it: the user's stars, the new average and the votes
     * per star.
     */
    private fun rating(id: Int, stars: Int, average: Double, votes: String, count: Int) =
        """{"id":$id,"rating":$stars,"average_rating":$average,"resource_id":44,"resource_type":"GameApp","user_votes":$votes,"user_votes_count":$count}"""

    /** Opens the detail screen's rating sheet and waits until it shows the votes per star. */
    private fun MainActivity.openSheet(detail: GameAppDetailedFragment): RatingFragment {
        detail.requireView().findViewById<View>(R.id.materialRating).performClick()
        var sheet: RatingFragment? = null
        // The sheet is looked up inside the wait because it joins the detail's child fragments
        // only after the click is handled; it counts as open once its own rating row is shown.
        waitUntil {
            sheet = detail.childFragmentManager.findFragmentByTag("RatingFragment") as? RatingFragment
            sheet?.view?.findViewById<View>(R.id.lvMyRatingContainer)?.isShown == true
        }
        return sheet!!
    }

    @Test
    fun theRatingSheetOfALibraryMaterialPostsTheFirstVoteAndPatchesTheNextOne() {
        LocalStand().use { stand ->
            stand.reply("GET /search/api/v2/materials", """{"data":[$game],"page":{"number":1,"size":12,"total":1,"total_entities":1}}""")
            stand.reply("GET /cms/api/game_apps/44", game)
            // An empty list means the user has not rated this material yet.
            stand.reply("GET /cms/api/ratings/", "[]")
            stand.reply("POST /cms/api/ratings/", rating(9, 4, 4.0, """{"3":1,"4":1,"5":2}""", 4))
            stand.onMainScreen {
                val library = openTab(R.id.navLibrary)
                var card: View? = null
                waitUntil { card = findRow(library.requireView(), "Дроби"); card != null }
                card!!.performClick()
                val detail = screen<GameAppDetailedFragment>()
                val average = detail.requireView().findViewById<TextView>(R.id.tvRating)
                // The comma is replaced so the check holds whichever decimal separator the locale
                // uses.
                waitUntil { average.text.toString().replace(',', '.') == "4.00" }

                var sheet = openSheet(detail)
                val labels = listOf(R.id.tv1Star, R.id.tv2Star, R.id.tv3Star, R.id.tv4Star, R.id.tv5Star)
                // The counts come from the material's user_votes, {"3":1,"5":2}, spread over stars
                // one to five.
                assertEquals(listOf("0", "0", "1", "0", "2"), labels.map { sheet.requireView().findViewById<TextView>(it).text.toString() })
                sheet.requireView().findViewById<View>(R.id.ivMyStar4).performClick()
                // The sheet closes and the shown vote count takes the 4 from the POST reply.
                waitUntil { !sheet.isAdded && detail.requireView().findViewById<TextView>(R.id.tvMarkCount).text.toString() == "4" }
                assertEquals("""{"resource_id":44,"resource_type":"GameApp","rating":4}""", stand.bodies["POST /cms/api/ratings/"])

                // The user's own vote is now stored: the sheet shows it and a new choice changes it.
                stand.reply("GET /cms/api/ratings/", "[${rating(9, 4, 4.0, """{"3":1,"4":1,"5":2}""", 4)}]")
                // The stored rating's id 9 is the path the change is sent to.
                stand.reply("PATCH /cms/api/ratings/9", rating(9, 5, 4.25, """{"3":1,"5":3}""", 4))
                sheet = openSheet(detail)
                val stars = listOf(R.id.ivMyStar1, R.id.ivMyStar2, R.id.ivMyStar3, R.id.ivMyStar4, R.id.ivMyStar5)
                // Stars one to four are lit for the stored rating of 4.
                assertEquals(listOf(true, true, true, true, false), stars.map { sheet.requireView().findViewById<View>(it).isSelected })
                sheet.requireView().findViewById<View>(R.id.ivMyStar5).performClick()
                // The average now shows the 4.25 from the PATCH reply.
                waitUntil { !sheet.isAdded && average.text.toString().replace(',', '.') == "4.25" }
                assertEquals("""{"id":9,"rating":5}""", stand.bodies["PATCH /cms/api/ratings/9"])
                // The change did not post a second new rating.
                assertEquals(1, stand.requests.count { it == "POST /cms/api/ratings/" })
            }
        }
    }
}
