/*
 * Turns an intent built by createIntent, carrying a LinkType extra and optional ids or a file
 * path, into one navigation step and then closes itself. onCreate injects dependencies and opens
 * login when no session component exists. It then reads the link type from the extras and
 * dispatches to one open method. Each of those reads its ids through the getters below, where -1
 * means absent, selects a NavigationMenuStore item and asks AppRouter to navigate. File links go
 * to an external viewer through a FileProvider URI, and the activity always finishes, so it never
 * stays on screen.
 */
package ru.telralor.mes.link

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import app.fragments.BookDetailScreen
import app.fragments.DownloadsScreen
import app.fragments.SettingsScreen
import app.fragments.LessonDetailedScreen
import app.fragments.LibraryScreen
import app.fragments.StudentLessonScreen
import app.logging.AppLogger
import app.ui.notifyByText
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.user.auth.login.ui.activity.LoginActivity
import navigation.AppRouter
import navigation3.NavigationMenuStore
import navigation3.NavigationMenuStore.NavigationMenuItem
import ui.helpers.createActivityPendingIntent
import app.scheduling.SessionComponentHolder
import java.io.File
import javax.inject.Inject

/**
 * Activity which accepts intents and opens the screen or file they point to.
 *
 * @see LinkType
 */
class AppLinkActivity : AppCompatActivity() {

    /**
     * Chosen by the caller and stored as a Serializable extra; onCreate maps each value to exactly
     * one open method.
     */
    enum class LinkType {
        BOOK_DETAILED,
        STUDENT_LESSON,
        TEACHER_LESSON,
        DOWNLOADS,
        FILE
    }

    companion object {
        private const val KEY_LINK_TYPE = "linkType"
        private const val KEY_MATERIAL_ID = "materialId"
        private const val KEY_LESSON_TEMPLATE_ID = "lessonTemplateId"
        private const val KEY_CALENDAR_LESSON_ID = "calendarLessonId"
        private const val KEY_FILE_PATH = "filePath"

        /**
         * Only the link type is set here. CLEAR_TOP with SINGLE_TOP reuses an existing instance
         * and clears what is above it, and NEW_TASK allows starting it from a non-activity context
         * such as a PendingIntent.
         */
        fun createIntent(context: Context, linkType: LinkType): Intent {
            return Intent(context, AppLinkActivity::class.java)
                .addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                            or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_NEW_TASK
                )
                .putExtra(KEY_LINK_TYPE, linkType)
        }

        /**
         * FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take the extras of the new
         * intent, so a later link replaces an earlier one's ids.
         */
        fun createPendingIntent(context: Context, intent: Intent): PendingIntent {
            return intent.createActivityPendingIntent(
                context,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    @Inject
    lateinit var sessionComponentHolder: SessionComponentHolder

    @Inject
    lateinit var router: AppRouter

    @Inject
    lateinit var menuController: NavigationMenuStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because every @Inject field below is lateinit and reading it
        // earlier throws.
        App.getAppComponent().injectAppLinkActivity(this)
        if (sessionComponentHolder.getSessionComponent() == null) {
            openLogin()
            return
        }
        // A missing or non-LinkType extra makes linkType null, which falls into the empty else
        // branch, so the activity just finishes.
        when (linkType) {
            LinkType.BOOK_DETAILED -> openBook()
            LinkType.TEACHER_LESSON -> openLessonDetails()
            LinkType.STUDENT_LESSON -> openCalendarLesson()
            LinkType.DOWNLOADS -> openMaterials()
            LinkType.FILE -> openFile()
            else -> {
            }
        }
        // Finishing regardless of outcome keeps this trampoline activity out of the back stack.
        finish()
    }

    /**
     * -1 is the sentinel for a missing id, both from getLong's default and when the intent has no
     * extras at all.
     */
    private val materialId: Long
        get() = intent?.extras?.getLong(KEY_MATERIAL_ID, -1L) ?: -1L

    private val lessonTemplateId: Long
        get() = intent?.extras?.getLong(KEY_LESSON_TEMPLATE_ID, -1L) ?: -1L

    private val calendarLessonId: Long
        get() = intent?.extras?.getLong(KEY_CALENDAR_LESSON_ID, -1L) ?: -1L

    /**
     * as? yields null instead of throwing when the extra holds some other type.
     */
    private val linkType: LinkType? get() = intent?.extras?.getSerializable(KEY_LINK_TYPE) as? LinkType

    private val filePath: String? get() = intent?.extras?.getString(KEY_FILE_PATH)

    private fun openBook() {
        val materialId = materialId
        if (materialId != -1L) {
            // The library tab is selected first and LibraryScreen is passed ahead of BookDetailScreen,
            // so for materialId 42 the book screen opens over the library.
            menuController.select(NavigationMenuItem.LIBRARY)
            router.newRootChain(LibraryScreen(), BookDetailScreen(materialId))
        } else {
            AppLogger.error("Не смогли перейти в BookDetailScreen т.к. в интенте нет materialId",
                "APP_LINK")
        }
    }

    private fun openLessonDetails() {
        val lessonId = lessonTemplateId
        if (lessonId != -1L) {
            menuController.select(NavigationMenuItem.LIBRARY)
            router.newRootChain(LibraryScreen(), LessonDetailedScreen(lessonId))
        } else {
            AppLogger.error("Не смогли перейти в LessonDetailedScreen т.к. в интенте нет lessonId",
                "APP_LINK")
        }
    }

    private fun openCalendarLesson() {
        val lessonTemplateId = lessonTemplateId
        val calendarLessonId = calendarLessonId
        // Both ids are required; if either is -1, nothing opens and only an error is logged.
        if (lessonTemplateId != -1L && calendarLessonId != -1L) {
            menuController.select(NavigationMenuItem.LIBRARY)
            router.newRootChain(
                LibraryScreen(),
                StudentLessonScreen(lessonTemplateId, calendarLessonId)
            )
        } else {
            AppLogger.error("Не смогли перейти в StudentLessonFragment т.к. в интенте нет lessonId",
                "APP_LINK")
        }
    }

    private fun openMaterials() {
        // The downloads list opens over my materials, as the book and lesson links open over the library.
        menuController.select(NavigationMenuItem.MATERIALS)
        router.newRootChain(SettingsScreen(), DownloadsScreen())
    }

    private fun openFile() {
        val file = File(filePath ?: "")
        if (file.exists()) {
            showViewer(file)
        } else {
            notifyByText(getString(R.string.error_open_file))
        }
    }

    private fun openLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    private fun showViewer(file: File) {
        // The authority is the package name plus .provider and must match a FileProvider declared
        // for the app, otherwise getUriForFile throws.
        val uri = FileProvider.getUriForFile(this, applicationContext.packageName + ".provider", file)
        val intent = Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Read permission is granted explicitly to every package that can handle ACTION_VIEW for
        // this URI, in addition to the flag set on the intent.
        val resInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        resInfoList.forEach {
            grantUriPermission(it.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // When no app can view the file, the same error toast as for a missing file is shown
        // instead of letting startActivity throw.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            notifyByText(getString(R.string.error_open_file))
        }
    }
}
