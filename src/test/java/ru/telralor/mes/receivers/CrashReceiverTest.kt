/*
 * Asks the package manager which receivers this package declares for the crash action and expects
 * CrashReceiver alone. It then drives that receiver directly.
 */
package ru.telralor.mes.receivers

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CrashReceiverTest {

    private val action = "ru.telralor.mes.ACTION_CRASH_BOOKS"

    @Test
    fun theDeclaredReceiverCrashesOnItsActionOnly() {
        val app = RuntimeEnvironment.getApplication()
        val found = app.packageManager.queryBroadcastReceivers(Intent(action).setPackage(app.packageName), 0)
        assertEquals(listOf(CrashReceiver::class.java.name), found.map { it.activityInfo.name })

        // The instance is built from the resolved class name, so the test exercises the class the
        // manifest names.
        val receiver = Class.forName(found.single().activityInfo.name).newInstance() as CrashReceiver
        // For its own action, onReceive is expected to throw a RuntimeException carrying the
        // message "Test crash".
        val crash = assertThrows(RuntimeException::class.java) { receiver.onReceive(app, Intent(action)) }
        assertEquals("Test crash", crash.message)

        // Another action, or none, passes without effect.
        receiver.onReceive(app, Intent("ru.telralor.mes.OTHER"))
        receiver.onReceive(app, Intent())
    }
}
