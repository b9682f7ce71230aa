package app.startup

import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import app.network2.NetworkStateReceiver
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.api2.queue.RequestQueue
import ru.telralor.mes.app.App
import java.io.File

/**
 * The app's start sets up the offline request queue and then lays out the content folders
 * for the bundled content (the tree has no assets, so there is nothing to copy into them).
 */
@RunWith(RobolectricTestRunner::class)
class StartupTest {

    /**
     * App keeps its component in a static field, so in a test JVM only the first test's App runs
     * startup. Start this test's App as a fresh process would.
     */
    @Before
    fun freshProcess() {
        val registered = shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers
        if (registered.none { it.broadcastReceiver is NetworkStateReceiver }) {
            App::class.java.getDeclaredField("appComponent").apply { isAccessible = true }.set(null, null)
            App.getAppComponent()
        }
    }

    @Test
    fun appStartSetsUpTheRequestQueueAndTheContentFolders() {
        val folders = App.getAppComponent().contentRepository
        val images = File(folders.getTempFolder(), "images")
        val books = File(folders.getBooksFolder())
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline && !(images.isDirectory && books.isDirectory)) Thread.sleep(50)

        assertNotNull(RequestQueue.getInstance().callbacks)
        assertTrue(images.isDirectory)
        assertTrue(books.isDirectory)
    }
}
