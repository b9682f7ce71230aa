/*
 * Tests that AppLinkActivity, given a FILE link with a file path, hands that file to a viewing app
 * through a content URI and then finishes, and that a path with no file shows an error toast and
 * starts nothing. The test signs a pupil in, writes a small file under filesDir, registers a
 * viewer activity with Robolectric's package manager, and runs the link activity only through
 * onCreate. It then reads the started intent and checks its action, URI, grant flag and the bytes
 * behind the URI.
 */
package ru.telralor.mes.link

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import app.di3.UserSessionData
import app.di4.AppComponentHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.telralor.mes.R
import ru.telralor.mes.api2.Profiles
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppLinkActivityFileTest {

    /**
     * Builds the link through the activity's own createIntent, then sets the action and puts the
     * path under the "filePath" extra.
     */
    private fun fileLink(path: String): Intent {
        val app = RuntimeEnvironment.getApplication()
        return AppLinkActivity.createIntent(app, AppLinkActivity.LinkType.FILE)
            .setAction("17")
            .putExtra("filePath", path)
    }

    @Test
    fun aDownloadedFileOpensInAViewerThroughTheAppsFileProvider() {
        // Destroying first means the session that follows is the one created here, whatever the
        // shared app component held before.
        AppComponentHolder.appComponent.sessionCache.destroySession()
        AppComponentHolder.appComponent.sessionCache.createSession(
            UserSessionData(7, 70, "token", false, "", Profiles.UserType.PUPIL)
        )
        val app = RuntimeEnvironment.getApplication()
        // mkdirs is needed because writeText does not create the missing materials directory.
        val file = File(app.filesDir, "materials/Конспект.pdf").apply { parentFile!!.mkdirs(); writeText("%PDF-1.4") }
        val viewer = ComponentName("org.example.viewer", "org.example.viewer.ViewActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(viewer)
        // Implicit activity starts get CATEGORY_DEFAULT added, so the viewer's filter declares it
        // along with the content scheme it accepts.
        shadowOf(app.packageManager).addIntentFilterForActivity(
            viewer, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("content") }
        )

        val activity = Robolectric.buildActivity(AppLinkActivity::class.java, fileLink(file.absolutePath)).create().get()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("content", opened.data!!.scheme)
        assertEquals("ru.telralor.mes.provider", opened.data!!.authority)
        // Without the read grant, the viewer app could not open the provider URI.
        assertTrue(opened.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Reading through the app's ContentResolver proves the URI resolves back to the same file
        // and its content.
        assertEquals("%PDF-1.4", app.contentResolver.openInputStream(opened.data!!)!!.reader().readText())
        assertTrue(activity.isFinishing)

        // This path was never written, so no viewer may start and the error_open_file toast must
        // be the latest toast.
        val missing = Robolectric.buildActivity(
            AppLinkActivity::class.java, fileLink(File(app.filesDir, "нет.pdf").absolutePath)
        ).create().get()
        assertNull(shadowOf(missing).nextStartedActivity)
        assertEquals(app.getString(R.string.error_open_file), ShadowToast.getTextOfLatestToast())
    }
}
