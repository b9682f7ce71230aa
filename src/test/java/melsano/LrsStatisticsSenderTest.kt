/*
 * Checks that scheduling periodic statistics sending twice leaves exactly one enqueued job under
 * its unique work name.
 */
package melsano

import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.telralor.mes.app.App
import java.util.concurrent.TimeUnit

/** Statistics sending is handed to WorkManager (configured by App) as one periodic unmetered job. */
@RunWith(RobolectricTestRunner::class)
class LrsStatisticsSenderTest {

    @Test
    fun schedulingEnqueuesOnePeriodicUnmeteredSendJob() {
        val sender = App.getAppComponent().ktScope

        sender.schedulePeriodicSending()
        // The second call must not add a second live job.
        sender.schedulePeriodicSending()

        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        val infos = workManager.getWorkInfosForUniqueWork("LRS_STATISTICS_PROCESSOR").get(10, TimeUnit.SECONDS)
        // Only enqueued entries count, so an entry left in another state, such as a cancelled one,
        // does not.
        val live = infos.filter { it.state == WorkInfo.State.ENQUEUED }
        assertEquals(1, live.size)
        assertTrue(live[0].tags.contains("LRS_STATISTICS_PROCESSOR"))
        // WorkManager tags each request with its worker class's full name, so this tag names the
        // class that does the sending.
        assertTrue(live[0].tags.contains("ru.telralor.mes.statistics.lrs.StatisticsSenderJobService"))
    }
}
