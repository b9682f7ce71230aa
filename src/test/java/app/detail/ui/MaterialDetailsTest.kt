/*
 * Walks the library tab of MainActivity against a LocalStand that replays canned JSON for given
 * request lines. The tests check which detail screen each material type opens and what a book's
 * detail screen offers. stand.reply registers a response, onMainScreen runs steps inside
 * MainActivity, and waitUntil waits until a condition on the shown views holds. Two helpers read
 * the fragment in the main container and wait for a dialog fragment by tag anywhere in the
 * fragment tree. One test needs no server and checks only that BrateRoDialogFragment keeps the
 * stages it is given in its arguments.
 */
package app.detail.ui

import additionalinfo.AdditionalInfoFragment
import app.bratero.ui.BrateRoDialogFragment
import android.app.Dialog
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.R
import ru.telralor.mes.library.detail.core.view.model.DorreTroModel
import ru.telralor.mes.utils.LessonContentTypes.DorreTroType
import ru.telralor.mes.library.ui.LibraryFragment
import ru.telralor.mes.main.ui.activity.MainActivity
import ru.telralor.mes.main.ui.activity.findRow
import ru.telralor.mes.main.ui.activity.onMainScreen
import ru.telralor.mes.main.ui.activity.openTab
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.shownTexts
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil

/** A material's details from the library tab, with a book's contents, the extra information and the moderation history. */
@RunWith(RobolectricTestRunner::class)
class MaterialDetailsTest {

    @Test
    fun aBookShowsItsContentsExtraInformationAndModerationHistory() {
        // use closes the stand when the block ends, also when an assertion inside fails.
        LocalStand().use { stand ->
            stand.reply("GET /search/api/v2/materials", """{"data":[{"id":1001,"type":"Book","name":"Математика. 5 класс","view_count":1520}]}""")
            stand.reply("GET /cms/api/books/1001", """{"id":1001,"type":"Book","name":"Математика. 5 класс","author":"Виленкин Н. Я.",
                "ebook_id":"0A1B2C3D","version":"1.2","moderation_status":"accepted","created_at":"2023-06-01T10:00:00.000Z"}""")
            stand.reply("GET /cms/api/materials/", """[{"id":1001,"type":"Book","name":"Математика. 5 класс","ebook_id":"0A1B2C3D","version":"1.2"}]""")
            stand.reply("GET /cms/api/book_versions/", """[{"id":7002,"book_id":1001,"version":"1.2","ebook_id":"0A1B2C3D","latest":true,
                "bases":[{"id":2,"base_id":"0A1B2C3D","base_type":"main","base_version":"1.2","required":true,"size":1024}]}]""")
            // The contents are served under the ebook_id and version given by the book and version
            // replies above, so these values must stay in step.
            stand.reply("GET /css2/api/v1/books/0A1B2C3D.1.2/toc", """{"title":"Математика. 5 класс","path":"0A1B2C3D.1.2","elements":[
                {"title":"Глава 1. Натуральные числа","path":"0A1B2C3D.1.2/1","expandable":true,"elements":[
                {"title":"§ 1. Обозначение натуральных чисел","path":"0A1B2C3D.1.2/1/1","expandable":false,"elements":[]}]}]}""")
            // The history sheet must show these names shortened to initial and surname, as the
            // checks below expect.
            stand.reply("GET /cms/api/moderation_history", """[
                {"created_at":"2023-06-01T10:00:00.000Z","moderation_status":2,"name":"Сидоров Пётр"},
                {"created_at":"2023-06-10T10:00:00.000Z","moderation_status":3,"name":"Кузнецова Ольга"}]""")
            stand.onMainScreen {
                openTab(R.id.navLibrary)
                // The row is there only once the search reply is shown, so it is awaited before it
                // is looked up again and clicked.
                waitUntil { findRow(window.decorView, "Математика. 5 класс") != null }
                findRow(window.decorView, "Математика. 5 класс")!!.performClick()
                // Waiting on the author text as well as the fragment type makes sure the book
                // reply is bound before the buttons are used.
                waitUntil { container() is BookDetailFragment && "Виленкин Н. Я." in shownTexts(container()!!.requireView()) }
                val detail = container()!!.requireView()

                detail.findViewById<View>(R.id.btnBookContents).performClick()
                // The sheet is read through its dialog's window, because a dialog draws outside
                // the detail fragment's view.
                val contents = waitForSheet("TocDialogFragment", "§ 1. Обозначение натуральных чисел")
                assertTrue("Глава 1. Натуральные числа" in shownTexts(contents.window!!.decorView))
                // Each sheet is dismissed before the next click, so the next wait finds the new
                // sheet and not this one.
                contents.dismiss()

                detail.findViewById<View>(R.id.renveNia).performClick()
                val history = waitForSheet("RenveNiaFragment", "О. Кузнецова")
                // The history request must carry the material's id as a query parameter; the list
                // of requests is the failure message.
                assertTrue(stand.targets.toString(), stand.targets.any { it.startsWith("GET /cms/api/moderation_history?") && "material_id=1001" in it })
                assertTrue("П. Сидоров" in shownTexts(history.window!!.decorView))
                history.dismiss()

                detail.findViewById<View>(R.id.btnInfo).performClick()
                // The extra information screen takes the detail's place in the container and must
                // show both the author and the id.
                waitUntil { container() is AdditionalInfoFragment && "Виленкин Н. Я." in shownTexts(container()!!.requireView()) }
                assertTrue("1001" in shownTexts(container()!!.requireView()))
            }
        }
    }

    /** Each type's detail screen, with the cover's open button where the screen opens the material. */
    @Test
    fun eachMaterialTypeOpensItsOwnDetailScreenFromTheLibrary() {
        // Each material: its detail's path and id, its type (and content type) and name, and the screen that shows it.
        val materials = listOf(
            Triple("lesson_templates/1101", """"type":"LessonTemplate","name":"Сложение дробей"""", LessonDetailedFragment::class.java),
            Triple("atomic_objects/1203", """"type":"AtomicObject","content_type":"text","name":"Правописание приставок"""", AtomicDetailFragment::class.java),
            Triple("atomic_objects/1201", """"type":"AtomicObject","content_type":"video","name":"Видео: движение тел"""", AtomicDetailedFragment2::class.java),
            Triple("atomic_objects/1204", """"type":"AtomicObject","content_type":"video","logical_type_id":54,"name":"Видеоурок: десятичные дроби"""", AtomicDetailedFragment2::class.java),
            Triple("atomic_objects/1202", """"type":"AtomicObject","content_type":"image","name":"Схема Солнечной системы"""", AtomicDetailedFragment3::class.java),
            Triple("atomic_objects/1205", """"type":"AtomicObject","content_type":"test","name":"Тест: обыкновенные дроби"""", AtomicDetailedFragment::class.java),
            Triple("composed_documents/1301", """"type":"ComposedDocument","name":"Методическое пособие"""", ComposedDocumentDetailFragment::class.java),
            Triple("game_apps/1401", """"type":"GameApp","start_url":"http://localhost/apps/1401","name":"Дроби: игра"""", GameAppDetailedFragment::class.java),
            Triple("test_specifications/1501", """"type":"TestSpecification","name":"Контрольная работа: дроби"""", TestSpecDetailedFragment::class.java),
            Triple("external_materials/1601", """"type":"ExternalMaterial","name":"Словарь онлайн"""", DefaultMaterialDetailFragment::class.java))
        // Builds a card as JSON: the id is the text after the slash, followed by the raw fields,
        // so lesson_templates/1101 gives an object starting with "id":1101.
        val card = { (path, fields, _): Triple<String, String, Class<*>> -> """{"id":${path.substringAfter('/')},$fields}""" }
        // A text without a file, a video or video lesson (its player has its own button) and an external material without a link open nothing from the cover.
        val withoutOpen = setOf("Правописание приставок", "Видео: движение тел", "Видеоурок: десятичные дроби", "Словарь онлайн")
        LocalStand().use { stand ->
            stand.reply("GET /search/api/v2/materials", """{"data":[${materials.joinToString(",") { card(it) }}]}""")
            // Each detail path is answered with the same card the list shows.
            materials.forEach { stand.reply("GET /cms/api/${it.first}", card(it)) }
            stand.onMainScreen {
                openTab(R.id.navLibrary)
                for ((index, material) in materials.withIndex()) {
                    // The name is the text after the name key, less its closing quote; this works
                    // because name is the last field of every entry.
                    val name = material.second.substringAfter(""""name":"""").removeSuffix("\"")
                    // The list is looked up on each pass rather than kept, since the container
                    // holds a detail screen between passes.
                    val list = container()!!.requireView().findViewById<RecyclerView>(R.id.rvLibraryContent)
                    // A RecyclerView only binds rows near the visible area, so scrolling to the
                    // index is what lets the row be found.
                    list.scrollToPosition(index)
                    waitUntil { findRow(list, name) != null }
                    findRow(list, name)!!.performClick()
                    // Both video entries expect AtomicDetailedFragment2, so the class alone tells
                    // the content types apart only where they differ.
                    waitUntil { material.third.isInstance(container()) && name in shownTexts(container()!!.requireView()) }
                    val open = container()!!.requireView().findViewById<View>(R.id.materialCover).findViewById<View>(R.id.flPlay)
                    // With the name as the failure message, the cover's open button must be shown
                    // exactly when the name is not in withoutOpen.
                    assertEquals(name, name !in withoutOpen, open.isShown)
                    container()!!.requireView().findViewById<View>(R.id.btnHeaderBack).performClick()
                    // The library must be back in the container before the next material's row is
                    // sought.
                    waitUntil { container() is LibraryFragment }
                }
            }
        }
    }

    /** The lesson's stages sheet gets the stages it is opened with, whatever list holds them. */
    @Test
    fun theStagesSheetKeepsTheStagesItIsOpenedWith() {
        // The second stage has a null title, so the arguments must keep nulls across the round
        // trip.
        val stages = listOf(DorreTroModel(1, "Введение", DorreTroType.CONTENT), DorreTroModel(2, null, DorreTroType.TEST))
        val args = BrateRoDialogFragment.newInstance(stages).requireArguments()
        // single() also requires the arguments to hold exactly one key, and the list read under it
        // must equal the list passed in.
        assertEquals(stages, args.getParcelableArrayList<DorreTroModel>(args.keySet().single()))
    }

    /**
     * The fragment now in the main container, or null when none is attached.
     */
    private fun MainActivity.container(): Fragment? = supportFragmentManager.findFragmentById(R.id.container)

    /** The dialog of the sheet [tag] (shown from the screen or its children) once it shows [text]. */
    private fun MainActivity.waitForSheet(tag: String, text: String): Dialog {
        // Tries the tag in the given manager first, then searches each child manager in turn,
        // depth first, and returns the first match.
        fun find(manager: FragmentManager): DialogFragment? = manager.findFragmentByTag(tag) as? DialogFragment
            ?: manager.fragments.firstNotNullOfOrNull { find(it.childFragmentManager) }
        var dialog: Dialog? = null
        // The dialog is kept from the last poll; a sheet found before its dialog exists counts as
        // not ready, since a null dialog gives false.
        waitUntil { dialog = find(supportFragmentManager)?.dialog; dialog?.let { text in shownTexts(it.window!!.decorView) } == true }
        return dialog!!
    }
}
