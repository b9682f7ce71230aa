/*
 * Keeps active download requests in a map and runs their tasks one at a time on a single-thread
 * executor. Events are sent to the main thread for the notifier and the listeners. After a task
 * finishes, startTask runs file post-processing through Rx and then drops the request from the
 * map. While the map is not empty, the manager holds DownloadService in the foreground along with
 * a partial wake lock. Methods that touch the map are synchronized on this instance, and the Rx
 * cleanup locks on the same monitor.
 */
package ru.telralor.mes.http_downloader

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.util.Pair
import androidx.core.content.ContextCompat
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import app.logging.AppLogger
import net.HttpUtils
import ru.telralor.mes.http_downloader.DownloadChangeListener.EventType
import schedulers.SchedulerProvider
import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class DownloadManager(
    private val context: Context,
    private val connMgr: ConnectivityManager,
    private val notifier: DownloadNotifier,
    private val filePostProcessor: FilePostProcessor,
    private val schedulerProvider: SchedulerProvider
) {
    companion object {
        private const val TAG = "Downloader"
    }

    /**
     * A request counts as active only while it is a key here. The map keeps insertion order and
     * pairs each task with the Future returned by submission, so the task can later be
     * interrupted.
     */
    private val queue = LinkedHashMap<DownloadRequest, Pair<DownloadTask, Future<*>>>()
    private val listeners = LinkedList<DownloadChangeListener>()
    private val disposables = CompositeDisposable()

    private var wakeLock: PowerManager.WakeLock? = null

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Because the pool has one thread, a second request waits until the first task's run has
     * returned.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(1)

    @Synchronized
    fun enqueue(request: DownloadRequest): Boolean {
        HttpUtils.ensureMainThread()

        // A duplicate request, judged by DownloadRequest equality, is rejected and no second task
        // is created.
        if (queue.containsKey(request)) {
            AppLogger.debug("Downloader already has request: $request", TAG)
            return false
        }
        AppLogger.debug("DownloadUrl: " + request.url, TAG)
        val task: DownloadTask
        try {
            // If the task constructor rejects the request with IllegalArgumentException, nothing
            // is queued and the method returns false.
            task = DownloadTask(context, this, request, connMgr)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            return false
        }

        queue[request] = Pair(task, executor.submit(task))

        // The entry is added first, so that going from zero to one entry starts the service and
        // takes the wake lock.
        updateForegroundState()
        return true
    }

    @Synchronized
    fun cancel(request: DownloadRequest): Boolean {
        HttpUtils.ensureMainThread()

        if (!queue.containsKey(request)) {
            return false
        }

        // The notification lookup matches on url, not on equality, so it can find another key with
        // the same url, or none at all.
        val s1 = findRequest(request)
        notifier.cancelFor(s1)

        queue
            .remove(request)
            ?.let { pair ->
                pair.first.cancel(DownloadStatus.CANCELED)
                // cancel(true) interrupts the worker thread if the task is running, and a task
                // still waiting in the queue never starts.
                pair.second.cancel(true)
            }
        updateForegroundState()
        return true
    }

    /**
     * Cancels every queued or running download through cancel, so each one gets the CANCELED
     * status and loses its notification.
     */
    @Synchronized
    fun stopAll() {
        for (request in ArrayList(queue.keys)) {
            cancel(request)
        }
    }

    @Synchronized
    fun getRequests(): Set<DownloadRequest> {
        // Returns a copy, so callers can iterate it without the lock and do not see later queue
        // changes.
        val set = Collections.newSetFromMap(ConcurrentHashMap<DownloadRequest, Boolean>())

        val set1 = queue.keys
        set.addAll(set1)
        return set
    }

    fun notifyProgress(i: Int) {
        notifier.cancelNotification(i)
    }

    fun postEvent(task: DownloadTask, info: DownloadInfo, type: EventType) {
        if (info.target == null) {
            throw IllegalArgumentException()
        }

        // Posting to the main looper means that the notifier and the listeners are always called
        // on the main thread; each event carries the state it was posted with, since the task
        // goes on changing its info meanwhile.
        val event = info.snapshot()
        mainHandler.post {
            dispatchEvent(task, event, type)
        }
    }

    fun startTask(task: DownloadTask, info: DownloadInfo) {
        // A cancelled or paused task skips post-processing, because its entry was already removed.
        if (task.isCancelled) {
            return
        }
        startPipeline(task, info)
    }

    private fun startPipeline(task: DownloadTask, info: DownloadInfo) {
        Single
            .fromCallable {
                // The FILE_POST_PROCESSING progress event is sent only for statuses that are ok.
                // Error statuses go straight on to the processor, which returns them unchanged.
                if (info.status.isOk()) {
                    info.status = DownloadStatus.FILE_POST_PROCESSING
                    postEvent(task, info, DownloadChangeListener.EventType.PROGRESS)
                }
            }
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.computationScheduler)
            .map {
                filePostProcessor.process(info)
            }
            .observeOn(schedulerProvider.ioScheduler)
            .doFinally {
                // Inside the lambda, this is still the manager, so the removal shares the lock
                // with enqueue, cancel and pause. doFinally runs after both success and error.
                synchronized(this) {
                    queue.remove(info.request)
                    updateForegroundState()
                }
            }
            .subscribe({ result ->
                info.status = result.getStatus()
                info.downloadedBytes = result.getBytes()
                postEvent(task, info, DownloadChangeListener.EventType.STATE)
            }, { e ->
                info.status = DownloadStatus.UNKNOWN_ERROR
                postEvent(task, info, DownloadChangeListener.EventType.STATE)
            })
            .addTo(disposables)
    }

    private fun dispatchEvent(task: DownloadTask, info: DownloadInfo, type: EventType) {
        // Events that arrive after cancel or pause are dropped, so a task that has stopped never
        // updates anything.
        if (task.isCancelled) {
            return
        }

        if (info.request.showNotification) {
            notifier.onDownloadStateChanged(info, type)
        }

        for (listener in listeners) {
            listener.onDownloadChanged(info, type)
        }
    }

    @Synchronized
    fun pause(request: DownloadRequest): Boolean {
        HttpUtils.ensureMainThread()

        if (!queue.containsKey(request)) {
            return false
        }

        val s1 = findRequest(request)
        notifier.cancelFor(s1)

        queue
            .remove(request)
            ?.let { pair ->
                pair.first.cancel(DownloadStatus.PAUSED)
                pair.second.cancel(true)
            }

        updateForegroundState()
        return true
    }

    fun addListener(listener: DownloadChangeListener) {
        HttpUtils.ensureMainThread()

        // Removing first avoids duplicates, and addFirst means the listener added most recently is
        // notified first.
        listeners.remove(listener)
        listeners.addFirst(listener)
    }

    fun removeRecord(request: DownloadRequest) {
        HttpUtils.ensureMainThread()

        // Only the matching notification is cleared; the queue is left as it is.
        val s1 = findRequest(request)
        notifier.cancelFor(s1)
    }

    private fun findRequest(s1: DownloadRequest): DownloadRequest? {
        return queue
            .keys
            .firstOrNull { k -> k.url == s1.url }
    }

    /**
     * A non-null wakeLock serves as the flag that says the service is running. Going from 0 to 1
     * entries starts the service and acquires the lock, going from 1 to 2 returns early, and going
     * from 1 to 0 stops the service and releases the lock. Callers hold the manager's lock.
     */
    private fun updateForegroundState() {
        val serviceIntent = Intent(context, DownloadService::class.java)
        if (queue.isEmpty()) {
            if (wakeLock == null) {
                return
            }
            context.stopService(serviceIntent)
            wakeLock?.release()
            wakeLock = null
        } else {
            if (wakeLock != null) {
                return
            }
            ContextCompat.startForegroundService(context, serviceIntent)
            wakeLock = (context.getSystemService(Context.POWER_SERVICE) as PowerManager)
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, context.packageName + " HTTP DOWNLOADER")
            // The lock is acquired with no timeout, so it stays held until the queue empties.
            wakeLock?.acquire()
        }
    }

}
