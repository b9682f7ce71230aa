package ru.telralor.mes.library.detail.core.presenter

import android.os.Looper
import app.di3.UserSessionData
import app.di4.AppComponentHolder
import app.material.view.TestSpecDetailedView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.app.App
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class TestSpecDetailedPresenterTest {

    private fun openedUrl(user: UserSessionData): String {
        AppComponentHolder.appComponent.sessionCache.destroySession()
        AppComponentHolder.appComponent.sessionCache.createSession(user)
        val presenter = App.getSessionComponent().testSpecDetailedPresenter
        val urls = mutableListOf<String>()
        val view = Proxy.newProxyInstance(
            TestSpecDetailedView::class.java.classLoader, arrayOf(TestSpecDetailedView::class.java)
        ) { proxy, method, args ->
            when (method.name) {
                "openUrl" -> urls.add(args[0] as String).let { null }
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args[0]
                "toString" -> "view"
                else -> if (method.returnType == java.lang.Boolean.TYPE) false else null
            }
        } as TestSpecDetailedView
        presenter.showSpecification(42L)
        presenter.attachView(view)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, urls.size)
        return urls[0]
    }

    @Test
    fun pupilStartsASelfTestAndGuestATraining() {
        val pupil = openedUrl(UserSessionData(7, 70, "t", false, "", Profiles.UserType.PUPIL))
        assertTrue(pupil, pupil.contains("/exam/embedded/selftest/spec/42?"))
        assertTrue(pupil, pupil.contains("start_type=SELFTEST"))

        val guest = openedUrl(UserSessionData.empty())
        assertTrue(guest, guest.contains("/exam/embedded/training_spec/42?"))
        assertTrue(guest, guest.contains("start_type=TRAINING"))
    }
}
