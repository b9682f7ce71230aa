/*
 * Drives the teacher session's DeepLinkHandler with links and checks what each one opens: screens
 * passed to the router's navigator, an activity started for a lesson preview, or an OPEN_PARAGRAPH
 * notification for a book paragraph. Setup replaces the session, logs in a teacher profile and
 * installs a navigator that records every command. Links that need server data are answered by a
 * LocalStand and awaited with waitUntil, while the rest run on the main looper, which the tests
 * idle. isBusy tells whether the handler still holds a link, as a paragraph link does while it
 * waits for the list of loaded books.
 */
package app.deeplink

import android.os.Looper
import app.di3.UserSessionData
import app.event.RouteAnimationCommand
import android.content.Intent
import app.fragments.AtomicDetailedScreen
import app.fragments.AtomicDetailedScreen2
import app.fragments.BookDetailScreen
import app.fragments.ComposedDocumentDetailFragmentProvider
import app.fragments.GameAppDetailedFragmentProvider
import app.fragments.LessonDetailedScreen
import app.fragments.TestSpecDetailedScreen
import app.model.book.TextBook
import app.notification.NotificationCenter
import app.notification.NotificationEvent
import app.notification.NotificationObserver
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Navigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.BookParagraph
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.app.App
import ru.telralor.mes.model.UserProfile
import ru.telralor.mes.ui.lesson.InnerTeacherLessonPhoneActivity
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil
import ru.telralor.mes.user.model.Contact
import ru.telralor.mes.user.model.UserInfo

/**
 * MainScreenPresenter.handleDeepLink hands the link to the session's DeepLinkHandler; the
 * presenter itself can't be built here (its startup part needs the native engine library), so the
 * test takes the session's own handler and drives it as the presenter does.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkHandlerTest {

    /**
     * Commands the recording navigator receives; open() clears the list before each link.
     */
    private val received = mutableListOf<Command>()
    private lateinit var handler: DeepLinkHandler

    @Before
    fun teacherSession() {
        // The app component outlives a test, so a session left by an earlier one is ended first.
        App.getAppComponent().sessionCache.destroySession()
        App.getAppComponent().sessionCache.createSession(UserSessionData(3, 30, "token", true, "30", Profiles.UserType.TEACHER))
        App.getAppComponent().provider.login(UserProfile(UserInfo(Contact.Teacher())), null)
        // Every command the router sends ends up in received instead of changing screens.
        App.getAppComponent().mesRouterDelegate.setNavigator(object : Navigator {
            override fun applyCommands(commands: Array<out Command>) {
                received += commands
            }
        })
        val session = App.getSessionComponent()
        // The session component holds its handler in a private Lazy field, and reading that Lazy's
        // value gives the same handler instance the session uses.
        val field = session.javaClass.getDeclaredField("deepLinkHandler\$delegate").apply { isAccessible = true }
        handler = (field.get(session) as Lazy<*>).value as DeepLinkHandler
    }

    /**
     * Returns the screen classes of the commands a link produced. The main looper is idled so
     * posted work runs, then each command is cast to RouteAnimationCommand and its screen's class
     * is taken.
     */
    private fun open(link: String): List<Class<*>> {
        received.clear()
        handler.handleLink(link)
        shadowOf(Looper.getMainLooper()).idle()
        return received.map { (it as RouteAnimationCommand).screen.javaClass }
    }

    @Test
    fun materialLinksOpenTheirDetailScreensAndOtherLinksOpenNothing() {
        val host = "https://school.example/"
        // The query string ?from=mail does not stop the app link from opening its screen.
        assertEquals(listOf(GameAppDetailedFragmentProvider::class.java), open(host + "material/app/42?from=mail"))
        assertEquals(listOf(LessonDetailedScreen::class.java), open(host + "material_view/lesson_templates/77"))
        assertEquals(listOf(BookDetailScreen::class.java), open(host + "material_view/books/5"))
        assertEquals(listOf(ComposedDocumentDetailFragmentProvider::class.java), open(host + "material_view/composed_documents/6"))
        assertEquals(listOf(TestSpecDetailedScreen::class.java), open(host + "material_view/test_specifications/9"))
        // Once each of these links has opened its screen, the handler holds no link.
        assertFalse(handler.isBusy())

        // An id too long for a Long, an unknown material kind and an unknown link open nothing.
        assertTrue(open(host + "material/app/123456789012345678901").isEmpty())
        // The digits 123456789012345678901 run to 21, more than the 19 digits of the largest Long
        // (9223372036854775807).
        assertTrue(open(host + "material_view/unknown/3").isEmpty())
        assertTrue(open(host + "news/1").isEmpty())
        assertFalse(handler.isBusy())
    }

    @Test
    fun atomicLinksOpenTheScreensTheLibraryOpensAndALessonLinkOpensItsPreview() {
        // LocalStand answers the handler's requests, and the results arrive asynchronously, so
        // each step waits with waitUntil instead of idling the looper.
        LocalStand().use { stand ->
            // A video opens the player's detail and a test task the training's detail, as from the library.
            stand.reply("GET /cms/api/atomic_objects/51", """{"id":51,"type":"AtomicObject","content_type":"video"}""")
            stand.reply("GET /cms/api/atomic_objects/52", """{"id":52,"type":"AtomicObject","content_type":"test"}""")
            // Atomic object 51 has content_type video and 52 has test, and the expected screens
            // follow that type.
            for ((id, screen) in listOf(51 to AtomicDetailedScreen2::class.java, 52 to AtomicDetailedScreen::class.java)) {
                received.clear()
                handler.handleLink("https://school.example/material_view/atomic_objects/$id")
                waitUntil { received.isNotEmpty() }
                assertEquals(listOf(screen), received.map { (it as RouteAnimationCommand).screen.javaClass })
            }

            // The lesson link fetches the template and shows its lesson in preview.
            val stage = """{"type":"Slides","name":"Объяснение","duration":10,"data":[{"material_key":"s1","title":"Слайд","uid":"u1"}]}"""
            val content = """{"used_materials":[{"key":"s1","material_id":11,"material_type":"Slide"}],"stages":[$stage]}"""
            stand.reply("GET /cms/api/lesson_templates/44", JSONObject().put("id", 44).put("type", "LessonTemplate").put("name", "Дроби")
                .put("json_content", content).toString())
            handler.handleLink("https://school.example/composer2/lesson/44/view")
            var lesson: Intent? = null
            // The lesson opens as an activity rather than a router command, so the test polls the
            // application's started activities.
            waitUntil { lesson = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; lesson != null }
            assertEquals(InnerTeacherLessonPhoneActivity::class.java.name, lesson!!.component!!.className)
            // The lesson opened from this link must carry KEY_PREVIEW as true.
            assertTrue(lesson!!.getBooleanExtra("KEY_PREVIEW", false))
        }
    }

    @Test
    fun paragraphLinkWaitsForTheLoadedBooksThenOpensTheParagraph() {
        val opened = mutableListOf<BookParagraph>()
        NotificationCenter.addObserver(object : NotificationObserver {
            override fun onNotification(event: NotificationEvent, vararg extra: Any) {
                // Only the first extra is taken, as the BookParagraph the handler posts.
                opened += extra[0] as BookParagraph
            }
        }, NotificationEvent.OPEN_PARAGRAPH)

        // "AB12.1.0" is matched to book AB12 at version 1.0 and "3.4" is the paragraph path.
        // Nothing navigates until the loaded books are known, and meanwhile the handler stays busy
        // holding the link.
        assertTrue(open("https://school.example/player2/books/AB12.1.0/articles/3.4").isEmpty())
        assertTrue(handler.isBusy())

        // The list of loaded books holds the book: the paragraph opens, then the next list ends the link.
        handler.onBooksLoaded(listOf(TextBook.create("FF01", "2.0", 8L), TextBook.create("AB12", "1.0", 55L)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("3.4"), opened.map { it.paragraphPath })
        // A second, empty list ends the held link, so the handler is no longer busy and opened
        // stays at one paragraph.
        handler.onBooksLoaded(emptyList())
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(handler.isBusy())
        assertEquals(1, opened.size)
    }

    @Test
    fun paragraphLinkToABookWithoutThatVersionEndsTheLink() {
        LocalStand().use { stand ->
            // The book has no version 1.0 that passed moderation, so there is nothing to download.
            stand.reply("GET /cms/api/book_versions/", "[]")
            assertTrue(open("https://school.example/player2/books/AB12.1.0/articles/3.4").isEmpty())
            assertTrue(handler.isBusy())
            // With no matching version on the server, an empty loaded-books list ends the link.
            // waitUntil is used because the version request runs asynchronously.
            handler.onBooksLoaded(emptyList())
            waitUntil { !handler.isBusy() }
        }
    }
}
