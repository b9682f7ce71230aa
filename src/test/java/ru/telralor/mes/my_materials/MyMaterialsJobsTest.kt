/*
 * Drives the "my materials" tab and the library's material actions against a LocalStand, whose
 * scripted replies are keyed by method and path, and checks the request bodies the app sends. The
 * private helpers navigate through tabs, folder rows, option dialogs and the folder picker. Each
 * helper waits with waitUntil, because screens and lists load asynchronously. A reply has to be
 * registered before the tap that triggers its request. Re-registering the GET of folders or
 * materials partway through a test changes what the next reload shows, and the assertions depend
 * on that.
 */
package ru.telralor.mes.my_materials

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import app.folder.FolderActionsDialog
import app.fragments.TabHost.shownTexts
import editfolder.EditFolderFragment
import folder_select.ui.SelectFolderFragment
import materials2.MaterialsFragment
import materials2.ValdaLorFoldersFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import ru.telralor.mes.R
import ru.telralor.mes.main.ui.activity.MainActivity
import ru.telralor.mes.main.ui.activity.findRow
import ru.telralor.mes.main.ui.activity.openTab
import ru.telralor.mes.main.ui.activity.screen
import ru.telralor.mes.main.ui.activity.onMainScreen
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil
import valdalor.ValdaLorFragment
import ru.telralor.mes.library.ui.PrefilteredLibraryFragment

/** The "my materials" tab and what it opens. */
@RunWith(RobolectricTestRunner::class)
class MyMaterialsJobsTest {

    /**
     * Builds a root-level personal folder that is not a system folder and holds zero materials.
     */
    private fun folder(id: Int, name: String) =
        """{"id":$id,"parent_folder_id":null,"name":"$name","folder_type":"personal","materials_count":0,"is_system":false}"""

    /** Opens my materials and folders from the tab and waits until its folders page lists [name]. */
    private fun MainActivity.openFolders(name: String): ValdaLorFoldersFragment {
        openTab(R.id.navMaterials)
        screen<ValdaLorFragment>().requireView().findViewById<View>(R.id.materialsItem).performClick()
        val materials = screen<MaterialsFragment>()
        var folders: ValdaLorFoldersFragment? = null
        waitUntil {
            // The folders page is a child of MaterialsFragment, not a screen in the activity's
            // container. The wait ends only when it exists and already lists name, so the list has
            // loaded.
            folders = materials.childFragmentManager.fragments.filterIsInstance<ValdaLorFoldersFragment>().firstOrNull()
            folders?.view?.let { name in shownTexts(it) } == true
        }
        return folders!!
    }

    private fun ValdaLorFoldersFragment.optionsOf(name: String): FolderActionsDialog {
        findRow(requireView(), name)!!.findViewById<View>(R.id.ivOptions).performClick()
        var dialog: FolderActionsDialog? = null
        // The dialog lives in the folders fragment's parent manager under the
        // "OptionsFolderDialog" tag; having a view means it is ready for clicks.
        waitUntil { dialog = parentFragmentManager.findFragmentByTag("OptionsFolderDialog") as? FolderActionsDialog; dialog?.view != null }
        return dialog!!
    }

    /** Opens the library tab's card [name] and waits for the material's actions (favourites, copy). */
    private fun MainActivity.openMaterialActions(name: String): View {
        val library = openTab(R.id.navLibrary)
        var card: View? = null
        waitUntil { card = findRow(library.requireView(), name); card != null }
        card!!.performClick()
        var actions: View? = null
        // The actions panel is looked up on the whole activity, and the visible copy container
        // marks it as loaded.
        waitUntil { actions = findViewById<View>(R.id.rootLayout); actions?.findViewById<View>(R.id.clCopyContainer)?.isShown == true }
        return actions!!
    }

    /** In the folder picker that is shown, checks [name] and applies. */
    private fun MainActivity.pickFolder(name: String) {
        val picker = screen<SelectFolderFragment>().requireView()
        var row: View? = null
        waitUntil { row = findRow(picker, name); row != null }
        row!!.findViewById<View>(R.id.cbCheck).performClick()
        // The apply button is disabled until a folder is checked, so the click waits for it to
        // become enabled.
        waitUntil { picker.findViewById<View>(R.id.filtersApplyButton).isEnabled }
        picker.findViewById<View>(R.id.filtersApplyButton).performClick()
    }

    @Test
    fun aLibraryMaterialGoesToAFavouriteCollectionShowsInFavouritesAndIsCopiedIntoAFolder() {
        LocalStand().use { stand ->
            val card = """{"id":44,"type":"ComposedDocument","name":"Дроби: пособие"}"""
            stand.reply("GET /search/api/v2/materials", """{"data":[$card],"page":{"number":1,"size":12,"total":1,"total_entities":1}}""")
            stand.reply("GET /cms/api/composed_documents/44", card)
            // A material in no folder comes without a folders list.
            stand.reply("POST /cms/api/folders_info", """[{"id":44,"type":"ComposedDocument"}]""")
            stand.reply("GET /cms/api/folders", "[${folder(5, "Алгебра")},${folder(6, "Геометрия")}]")
            stand.reply("POST /cms/api/folders_materials", "{}")
            stand.reply("POST /cms/api/composed_documents", "")
            stand.onMainScreen {

                openMaterialActions("Дроби: пособие").findViewById<View>(R.id.clFavoriteContainer).performClick()
                pickFolder("Алгебра")
                waitUntil { "POST /cms/api/folders_materials" in stand.requests }
                // Adding to favourites links material 44 of its type to the chosen folder 5.
                assertEquals("""{"folder_id":5,"material_id":44,"material_type":"ComposedDocument"}""", stand.bodies["POST /cms/api/folders_materials"])

                // Registered only now, so the favourites screen opened next gets the card from the
                // materials list.
                stand.reply("GET /cms/api/materials", "[$card]")
                openTab(R.id.navMaterials)
                screen<ValdaLorFragment>().requireView().findViewById<View>(R.id.favouritesItem).performClick()
                val favourites = screen<PrefilteredLibraryFragment>()
                waitUntil { findRow(favourites.requireView(), "Дроби: пособие") != null }
                // The favourites screen must query materials with the in_favourites:true filter.
                assertTrue(stand.queries.last { it.startsWith("GET /cms/api/materials?") }.contains("search=in_favourites:true"))

                openMaterialActions("Дроби: пособие").findViewById<View>(R.id.clCopyContainer).performClick()
                pickFolder("Геометрия")
                waitUntil { "POST /cms/api/composed_documents" in stand.requests }
                // Copying sends the source id 44 and the single chosen folder 6.
                assertEquals("""{"copy_from_id":44,"folder_ids":[6]}""", stand.bodies["POST /cms/api/composed_documents"])
            }
        }
    }

    @Test
    fun myMaterialsFoldersAreCreatedRenamedAndDeleted() {
        LocalStand().use { stand ->
            stand.reply("GET /cms/api/folders", "[${folder(5, "Алгебра")}]")
            stand.reply("GET /cms/api/materials", "[]")
            stand.onMainScreen {
                openFolders("Алгебра")

                // Both replies are set before tapping add, so the creation succeeds and the reload
                // afterwards lists both folders.
                stand.reply("POST /cms/api/folders", folder(6, "Геометрия"))
                stand.reply("GET /cms/api/folders", "[${folder(5, "Алгебра")},${folder(6, "Геометрия")}]")
                screen<MaterialsFragment>().requireView().findViewById<View>(R.id.ivAdd).performClick()
                val create = screen<EditFolderFragment>()
                create.requireView().findViewById<EditText>(R.id.etName).setText("Геометрия")
                create.requireView().findViewById<View>(R.id.btnAction).performClick()
                // The edit screen closes back to my materials (not to the feed tab).
                screen<MaterialsFragment>()
                val created = stand.bodies["POST /cms/api/folders"]!!
                // Checks only the name and type fields, not the whole body; the failure message
                // shows the body that was sent.
                assertTrue(created, "\"name\":\"Геометрия\"" in created && "\"folder_type\":\"personal\"" in created)

                stand.reply("PATCH /cms/api/folders/5", folder(5, "Алгебра 7"))
                // Waiting for the new folder to be listed confirms the refresh before the options
                // of the first folder open.
                openFolders("Геометрия").optionsOf("Алгебра").requireView().findViewById<View>(R.id.btnEdit).performClick()
                val rename = screen<EditFolderFragment>()
                // The rename screen opens prefilled with the current name.
                assertEquals("Алгебра", rename.requireView().findViewById<EditText>(R.id.etName).text.toString())
                rename.requireView().findViewById<EditText>(R.id.etName).setText("Алгебра 7")
                rename.requireView().findViewById<View>(R.id.btnAction).performClick()
                screen<MaterialsFragment>()
                assertTrue(stand.bodies["PATCH /cms/api/folders/5"]!!.contains("\"name\":\"Алгебра 7\""))

                stand.reply("DELETE /cms/api/folders/6", "")
                openFolders("Геометрия").optionsOf("Геометрия").requireView().findViewById<View>(R.id.btnRemove).performClick()
                var confirm: AlertDialog? = null
                // The delete confirmation is an AlertDialog, found as the latest dialog
                // Robolectric recorded.
                waitUntil { confirm = ShadowDialog.getLatestDialog() as? AlertDialog; confirm?.isShowing == true }
                // Set before confirming, so the reload after the deletion lists only the renamed
                // folder.
                stand.reply("GET /cms/api/folders", "[${folder(5, "Алгебра 7")}]")
                confirm!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                val folders = screen<MaterialsFragment>().childFragmentManager.fragments.filterIsInstance<ValdaLorFoldersFragment>().first()
                // Waits for both the DELETE request and the removed folder's row to leave the
                // list.
                waitUntil { "DELETE /cms/api/folders/6" in stand.requests && "Геометрия" !in shownTexts(folders.requireView()) }
            }
        }
    }
}
