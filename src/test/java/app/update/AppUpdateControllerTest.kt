package app.update

import app.profile.ui.ProfileTab
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.app.App
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The main screen's start checks for an app update (auto-update is on by default): the update controller asks
 * Play services first, and on a device without them, as here, no Play Core update manager is made and no flow starts.
 */
@RunWith(RobolectricTestRunner::class)
class AppUpdateControllerTest {

    @Test
    fun mainScreenStartAsksPlayServicesBeforeAnyUpdateFlow() {
        val logged = CopyOnWriteArrayList<String>()
        val tree = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { logged += message }
        }
        Timber.plant(tree)
        try {
            LocalStand().use { stand ->
                ProfileTab.signIn(stand, "11:teacher:1")
                waitUntil { logged.any { it.startsWith("checkPlayServicesAvailable") } }
            }
        } finally {
            Timber.uproot(tree)
        }
        val component = App.getAppComponent()
        val controller = (component.javaClass.getDeclaredField("appUpdateController\$delegate").apply { isAccessible = true }.get(component) as Lazy<*>).value
        val manager = AppUpdateController::class.java.getDeclaredField("appUpdateManager\$delegate").apply { isAccessible = true }.get(controller) as Lazy<*>
        assertFalse(manager.isInitialized())
    }
}
