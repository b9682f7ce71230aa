/*
 * Walks a teacher through recommending a folder against a local server stand. The path runs from
 * the materials tab through the folder's options dialog, the recommend screen and the group
 * selector to sending. The stand's replies supply the folder and the groups. The test then checks
 * the groups request, the body of the recommendation POST, the success screen and its way back to
 * the feed.
 */
package recommend.folder.view

import adapter2.SelectorGroupFragment
import android.view.View
import app.fragments.TabHost.shownTexts
import app.folder.FolderActionsDialog
import feed.fragment.FeedFragment
import materials2.MaterialsFragment
import materials2.ValdaLorFoldersFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.R
import ru.telralor.mes.collections.recommend.success_dialog.ui.ValbeRiaFragment
import ru.telralor.mes.main.ui.activity.findRow
import ru.telralor.mes.main.ui.activity.onMainScreen
import ru.telralor.mes.main.ui.activity.openTab
import ru.telralor.mes.main.ui.activity.screen
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil
import valdalor.ValdaLorFragment

/** A teacher recommends a folder of my materials to class groups. */
@RunWith(RobolectricTestRunner::class)
class RecommendFolderFragmentTest {

    @Test
    fun theTeacherPicksGroupsForAFolderOfMyMaterialsAndRecommendsIt() {
        LocalStand().use { stand ->
            stand.reply("GET /cms/api/folders", """[{"id":31,"parent_folder_id":null,"name":"Алгебра","folder_type":"personal","materials_count":4,"is_system":false}]""")
            stand.reply("GET /cms/api/materials", "[]")
            // The groups the selector lists; 7А and 8А have ids 5 and 8.
            stand.reply("GET /api/groups", """[{"id":5,"name":"7А","subject_id":25},{"id":6,"name":"7Б","subject_id":24},{"id":8,"name":"8А","subject_id":25}]""")
            // An empty 204 answer is what a successful recommendation gets here.
            stand.reply("POST /msg/api/v1/teacher/recommend_folder", "", code = 204)
            stand.onMainScreen {
                openTab(R.id.navMaterials)
                screen<ValdaLorFragment>().requireView().findViewById<View>(R.id.materialsItem).performClick()
                val materials = screen<MaterialsFragment>()
                var folders: ValdaLorFoldersFragment? = null
                // The folders list is a child of the materials screen and fills in later, so both
                // are looked up on each try.
                waitUntil {
                    folders = materials.childFragmentManager.fragments.filterIsInstance<ValdaLorFoldersFragment>().firstOrNull()
                    folders?.view?.let { findRow(it, "Алгебра") } != null
                }
                findRow(folders!!.requireView(), "Алгебра")!!.findViewById<View>(R.id.ivOptions).performClick()
                var options: FolderActionsDialog? = null
                // The options dialog is found by its tag on the folders fragment's parent manager.
                waitUntil { options = folders!!.parentFragmentManager.findFragmentByTag("OptionsFolderDialog") as? FolderActionsDialog; options?.view != null }
                options!!.requireView().findViewById<View>(R.id.btnRecommend).performClick()

                var recommend = screen<RecommendFolderFragment>()
                assertTrue("Алгебра" in shownTexts(recommend.requireView()))
                recommend.requireView().findViewById<View>(R.id.groupsContainer).performClick()
                val selector = screen<SelectorGroupFragment>().requireView()
                // Waiting for the last group means the whole list has loaded before any row is
                // tapped.
                waitUntil { findRow(selector, "8А") != null }
                findRow(selector, "7А")!!.performClick()
                findRow(selector, "8А")!!.performClick()
                selector.findViewById<View>(R.id.filtersApplyButton).performClick()

                // The recommend screen is fetched again once the selector is closed.
                recommend = screen<RecommendFolderFragment>()
                waitUntil { recommend.view?.let { findRow(it, "8А") } != null }
                // The recommend screen lists the chosen groups with their count of 2.
                assertTrue(shownTexts(recommend.requireView()).containsAll(listOf("Выбрано классов", "2")))
                recommend.requireView().findViewById<View>(R.id.btnRecommend).performClick()
                waitUntil { "POST /msg/api/v1/teacher/recommend_folder" in stand.requests }
                // The groups were requested for the signed-in teacher.
                assertTrue(stand.queries.any { it.startsWith("GET /api/groups?") && "teacher_id=11" in it })
                // The chosen groups go as their ids in list order, and the folder goes with the
                // type, id and name from the folders reply.
                assertEquals(
                    """{"group_ids":[5,8],"shared_folders":[{"folder_type":"personal","id":31,"name":"Алгебра"}]}""",
                    stand.bodies["POST /msg/api/v1/teacher/recommend_folder"]
                )
                // The teacher is told that the folder was recommended; done leaves for the main feed.
                val done = screen<ValbeRiaFragment>()
                assertTrue(getString(R.string.folder_recommended) in shownTexts(done.requireView()))
                // The done button leaves the success screen for the main feed.
                done.requireView().findViewById<View>(R.id.btnAction).performClick()
                screen<FeedFragment>()
            }
        }
    }
}
