/*
 * Runs real downloads against a local JDK HttpServer. A server is started on a free port before
 * each test and stopped after, and it answers the mobile api path with an in-memory zip holding
 * one HTML page. The app's downloads controller takes a DownloadRequest, starts DownloadService
 * and reports status changes to registered listeners. The tests poll the main looper until the
 * final STATE event arrives. One test follows a book from enqueue through unpacking to the service
 * stopping. The other checks that an attachment download leaves no progress notification behind.
 */
package ru.telralor.mes.http_downloader

import android.app.NotificationManager
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.app.App
import ru.telralor.mes.data.AttachmentDTO
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class DownloadManagerTest {

    private lateinit var server: HttpServer

    private val bookZip: ByteArray = ByteArrayOutputStream().also { bytes ->
        ZipOutputStream(bytes).use { zip ->
            zip.putNextEntry(ZipEntry("book/index.html"))
            zip.write("<h1>Алгебра 7</h1>".toByteArray())
            zip.closeEntry()
        }
    }.toByteArray()

    @Before
    fun serveTheBook() {
        // Port 0 lets the system choose a free port, and the tests build their URLs from
        // server.address.port.
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/css2/api/v1/mobile/api") { exchange ->
            exchange.sendResponseHeaders(200, bookZip.size.toLong())
            exchange.responseBody.use { it.write(bookZip) }
        }
        server.start()
    }

    @After
    fun stop() {
        // Stopping with no delay frees the server before the next test starts its own.
        server.stop(0)
    }

    @Test
    fun aQueuedBookIsDownloadedUnpackedAndReportedWhileTheServiceRuns() {
        val app = RuntimeEnvironment.getApplication()
        val manager = App.getAppComponent().downloadsController
        val events = mutableListOf<Pair<DownloadStatus, DownloadChangeListener.EventType>>()
        manager.addListener(object : DownloadChangeListener {
            override fun onDownloadChanged(info: DownloadInfo, type: DownloadChangeListener.EventType) {
                events.add(info.status to type)
            }
        })
        val dir = File(app.filesDir, "downloads")
        val unzipDir = File(app.filesDir, "books/7")
        val url = "http://localhost:${server.address.port}/css2/api/v1/mobile/api?ebook_id=7"
        val request = DownloadRequest(url, dir, "7.zip", false, "book-7", unzipDir)

        assertEquals(true, manager.enqueue(request))
        // An equal request for the same URL, file and key is refused while the first is queued, so
        // enqueue returns false.
        assertEquals(false, manager.enqueue(DownloadRequest(url, dir, "7.zip", false, "book-7", unzipDir)))
        // Enqueueing starts DownloadService, which the shadow application records instead of
        // running.
        val started = shadowOf(app).nextStartedService
        assertNotNull(started)
        assertEquals(DownloadService::class.java.name, started.component!!.className)

        // Polls up to 100 times, 50 ms apart, about five seconds in all. Each round drains the
        // main looper so that listener calls posted there run.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            // The request leaves the queue after the final state is reported.
            if (events.any { it.second == DownloadChangeListener.EventType.STATE } && manager.getRequests().isEmpty()) break
            Thread.sleep(50)
        }

        assertEquals(DownloadStatus.SUCCESSFULL to DownloadChangeListener.EventType.STATE, events.last())
        // Each event shows the state it was sent in: the earlier progress events, delivered later on the main
        // thread, don't report the success again.
        assertEquals(1, events.count { it.first == DownloadStatus.SUCCESSFULL })
        // The zip's book/index.html entry is unpacked under the request's unzip folder with its
        // path kept.
        assertEquals("<h1>Алгебра 7</h1>", File(unzipDir, "book/index.html").readText())
        assertEquals(emptySet<DownloadRequest>(), manager.getRequests())
        // Once the queue is empty, the service is stopped.
        assertEquals(DownloadService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)
    }

    @Test
    fun theProgressNotificationIsGoneOnceAnAttachmentIsDownloaded() {
        val app = RuntimeEnvironment.getApplication()
        val manager = App.getAppComponent().downloadsController
        var finished = false
        manager.addListener(object : DownloadChangeListener {
            override fun onDownloadChanged(info: DownloadInfo, type: DownloadChangeListener.EventType) {
                if (type == DownloadChangeListener.EventType.STATE) finished = true
            }
        })
        val url = "http://localhost:${server.address.port}/css2/api/v1/mobile/api?attachment_id=5"
        // An AttachmentDTO takes the place where the book request gave a string key.
        val attachment = AttachmentDTO(id = 5, fileFileName = "plan.zip")
        assertEquals(true, manager.enqueue(DownloadRequest(url, File(app.filesDir, "attachments"), "plan.zip", true, attachment, null)))

        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (finished) break
            Thread.sleep(50)
        }

        assertEquals(true, finished)
        // The ongoing progress notification (untagged, id 100001) doesn't outlive the download.
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // A null tag and id 100001 look up the untagged progress notification, and null means it
        // is no longer posted.
        assertNull(notifications.getNotification(null, 100001))
    }
}
