/*
 * Tests RegistrationPresenter with a view that records the URLs it is asked to load and an
 * AppActions built as a JDK dynamic proxy. The stand comes from a StandStorage over the
 * application's "stand" preferences file. Switching that storage between calls therefore changes
 * the host of the next URL the presenter produces.
 */
package ru.telralor.mes.user.auth.login.mvp.presenter

import android.content.Context
import app.actions.AppActions
import app.allalor.NotificationView
import factory.ServerConfig
import factory.StandStorage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

/** Registration: the page the registration screen opens and what the presenter reports. */
@RunWith(RobolectricTestRunner::class)
class RegistrationPresenterTest {

    /**
     * Keeps every URL in call order, so both the count and the sequence can be checked.
     */
    private class RecordingView : NotificationView {
        val urls = mutableListOf<String>()
        override fun loadRegistrationUrl(url: String) { urls += url }
    }

    private val analyticsCalls = mutableListOf<String>()

    /**
     * Each call on the proxy appends the method's name and returns null, so the test sees which
     * AppActions methods ran and in what order.
     */
    private val analytics = Proxy.newProxyInstance(
        AppActions::class.java.classLoader, arrayOf(AppActions::class.java)
    ) { _, method, _ -> analyticsCalls += method.name; null } as AppActions

    private fun standStorage(): StandStorage = StandStorage(
        RuntimeEnvironment.getApplication().getSharedPreferences("stand", Context.MODE_PRIVATE)
    )

    @Test
    fun registrationPageIsOnTheChosenStandAndItsOpeningIsReported() {
        val stands = standStorage()
        val presenter = RegistrationPresenter(stands, analytics)
        val view = RecordingView()
        presenter.attachView(view)

        // The first call runs before any stand is chosen, and the expected list below shows that
        // it falls on STABLE_DEV.
        presenter.showMobileRegistration()
        stands.setServerConfig(ServerConfig.LOCAL)
        // After switching to LOCAL, the same call produces the LOCAL host, so the URL is built
        // each time it is asked for.
        presenter.showMobileRegistration()
        presenter.trackRegistrationOpened()

        assertEquals(
            listOf(
                ServerConfig.STABLE_DEV.schemeAndHost + "/mobile_registration",
                ServerConfig.LOCAL.schemeAndHost + "/mobile_registration"
            ),
            view.urls
        )
        // trackRegistrationOpened must produce exactly these two calls, in this order, and
        // showMobileRegistration must produce none.
        assertEquals(listOf("pauseSync", "openHelp"), analyticsCalls)
    }

    @Test
    fun pageAskedForBeforeTheViewAttachesIsOpenedOnAttach() {
        val presenter = RegistrationPresenter(standStorage(), analytics)
        // No view is attached yet, so the request has to be held back.
        presenter.showMobileRegistration()

        val view = RecordingView()
        presenter.attachView(view)

        // Attaching the view delivers the held page exactly once, on the stand current at that
        // point.
        assertEquals(listOf(ServerConfig.STABLE_DEV.schemeAndHost + "/mobile_registration"), view.urls)
    }
}
