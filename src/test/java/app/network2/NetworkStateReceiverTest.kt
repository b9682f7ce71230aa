package app.network2

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import app.notification.NotificationCenter
import app.notification.NotificationEvent
import app.notification.NotificationObserver
import org.junit.Assert.assertEquals
import ru.telralor.mes.api2.queue.RequestQueue
import org.junit.Before
import org.junit.Test
import ru.telralor.mes.app.App
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** The receiver App registers at start turns connectivity broadcasts into the app's network events. */
@RunWith(RobolectricTestRunner::class)
class NetworkStateReceiverTest {

    private fun broadcast(connected: Boolean) {
        val info = if (connected)
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        else
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)
        @Suppress("DEPRECATION")
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", info))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * App keeps its component in a static field, so in a test JVM only the first test's App runs
     * startup (where the receiver is registered). Start this test's App as a fresh process would.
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
    fun lostNetworkIsAnnouncedAndARestoredOneWithoutSignInIsNot() {
        val events = mutableListOf<NotificationEvent>()
        val observer = object : NotificationObserver {
            override fun onNotification(event: NotificationEvent, vararg extra: Any) { events += event }
        }
        NotificationCenter.addObserver(observer, NotificationEvent.NETWORK_LOST)
        NotificationCenter.addObserver(observer, NotificationEvent.NETWORK_CONNECTED)
        // the app's start finishes setting up the request queue in the background first
        val deadline = System.currentTimeMillis() + 10_000
        while (RequestQueue.getInstance().callbacks == null && System.currentTimeMillis() < deadline) Thread.sleep(20)

        broadcast(connected = false)
        assertEquals(listOf(NotificationEvent.NETWORK_LOST), events)

        // nobody is signed in: no pings, so no NETWORK_CONNECTED
        broadcast(connected = true)
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(NotificationEvent.NETWORK_LOST), events)
    }
}
