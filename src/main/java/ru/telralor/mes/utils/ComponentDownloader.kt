/*
 * Drives the download of textbook components and relays every download event to the registered
 * ComponentListeners. A component's load status is set here directly and can also be rebuilt from
 * which of its three files exist on disk: the data file, the loading temp file and the paused temp
 * file. A start goes through requestComponentLoad, which resolves the storage folder from the
 * repository and then enqueues a request. Progress, success and errors arrive in
 * onDownloadChanged; on success the loading file is renamed into the data file before listeners
 * are told. Pausing renames the loading file to the paused file, resuming renames it back, and a
 * LOGOUT notification cancels active downloads and drops every listener.
 */
package ru.telralor.mes.utils

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.model.book.TextBook
import ext.rx.subscribeIgnoringResult
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import app.model.book.TextbookComponent
import app.content.ComponentListener
import java.io.File
import java.io.IOException
import app.logging.AppLogger
import book.model.LoadedBookComponent
import app.notification.NotificationCenter
import app.notification.NotificationEvent
import app.notification.NotificationObserver
import app.content3.ProfileManager
import app.error.report.ErrorReporter
import app.data.repository.LoadedBookComponentRepository
import app.data.repository.LoadedBookRepository
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.http_downloader.DownloadChangeListener
import ru.telralor.mes.http_downloader.DownloadInfo
import ru.telralor.mes.http_downloader.DownloadManager
import ru.telralor.mes.http_downloader.DownloadRequest
import ru.telralor.mes.http_downloader.DownloadStatus
import ru.telralor.mes.model.loading_components_data.DefaultLoadingComponentsData
import schedulers.SchedulerProvider
import app.content2.ContentFolders
import app.textbook.TextbookCache

/**
 * Serves both as the DownloadManager listener and as a ComponentListener, so its own onComponent*
 * overrides are the points where each event is passed on to every listener in its set.
 */
class ComponentDownloader(
    private val downloader: DownloadManager,
    private val profileManager: ProfileManager,
    private val loadedBookRepository: LoadedBookRepository,
    private val loadedBookComponentRepository: LoadedBookComponentRepository,
    private val schedulerProvider: SchedulerProvider,
    private val storageUtils: ContentFolders,
    private val bookProvider: TextbookCache
) : DownloadChangeListener, ComponentListener, NotificationObserver {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * A HashSet, so adding the same listener twice has no effect. notifyLoadFinished loops over a
     * copy; the other relay methods loop over the set itself.
     */
    private val listeners = HashSet<ComponentListener>()
    /**
     * Every subscription chain built in this class is added to this object with addTo.
     */
    private val disposables = CompositeDisposable()

    companion object {
        // onComponentDownloaded does nothing unless the component's status is in this list.
        // LOADING and RELOADING are not in it, so the success and error paths in onDownloadChanged
        // change the status before they call it.
        private val ACTIVE_STATUSES = arrayOf(
            TextbookComponent.LoadStatus.LOADED,
            TextbookComponent.LoadStatus.NOT_LOADED,
            TextbookComponent.LoadStatus.OUTDATED,
            TextbookComponent.LoadStatus.PAUSED,
            TextbookComponent.LoadStatus.PAUSED_RELOADING,
        )

        // Maps a download status to a localized message, and null to an empty string. All HTTP and
        // redirect failures share one message. CRC checking and CRC mismatch share the crc header,
        // and any status not listed gets the generic download_error text.
        fun getStatusText(status: DownloadStatus?): String {
            val application: Application = App.getInstance()
            if (status == null) return ""
            return when (status) {
                DownloadStatus.CONNECTING -> application.getString(R.string.connecting)
                DownloadStatus.CHECKING_CRC_BEFORE_RESUME, DownloadStatus.RECALCULATING_CRC_AFTER_FILE_DOWNLOADED ->
                    application.getString(
                        R.string.crc_header
                    )
                DownloadStatus.PAUSED -> application.getString(R.string.paused)
                DownloadStatus.CANCELED -> application.getString(R.string.cancelled)
                DownloadStatus.NETWORK_UNAVAILABLE -> application.getString(R.string.network_unavailable)
                DownloadStatus.MISMATCHED_CRC -> application.getString(R.string.crc_header)
                DownloadStatus.HTTP_DATA_ERROR, DownloadStatus.HTTP_CODE_500_INTERNAL_ERROR,
                DownloadStatus.HTTP_CODE_503_UNAVAILABLE, DownloadStatus.HTTP_CODE_from_300_to_400_UNHANDLED_REDIRECT,
                DownloadStatus.HTTP_CODE_from_400_to_600_UNHANDLED_HTTP_OR_SERVER,
                DownloadStatus.HTTP_CODE_all_UNHANDLED_OTHER,
                DownloadStatus.TOO_MANY_REDIRECTS,
                DownloadStatus.HTTP_CANNOT_RESUME ->
                    application.getString(R.string.http_download_error)
                DownloadStatus.FILE_ERROR -> application.getString(R.string.http_downloader_filesystem_error)
                DownloadStatus.STORAGE_NOT_FOUND -> application.getString(R.string.storage_not_found)
                DownloadStatus.STORAGE_INSUFFICIENT_SPACE -> application.getString(R.string.storage_insufficient_space)
                DownloadStatus.UNKNOWN_ERROR -> application.getString(R.string.error)
                DownloadStatus.DOWNLOADING, DownloadStatus.FILE_POST_PROCESSING -> application.getString(
                    R.string.downloading
                )
                DownloadStatus.SUCCESSFULL -> application.getString(R.string.download_success)
                else -> application.getString(R.string.download_error)
            }
        }

        // Uses binary megabytes, for example 5,242,880 bytes gives 5.0.
        fun bytesToMb(bytes: Long): Double {
            return bytes / 1024.0 / 1024.0
        }

        // Integer division truncates, for example 1,500 bytes gives 1 KB.
        fun bytesToKb(bytes: Long): Int {
            return (bytes / 1024).toInt()
        }
    }

    /**
     * Registration happens as soon as the object is built, so download events and logout can
     * arrive before any listener has been added.
     */
    init {
        downloader.addListener(this)
        NotificationCenter.addObservers(this, listOf(NotificationEvent.LOGOUT))
    }

    /**
     * On success the component is marked selected only if some cached textbook contains it.
     * Storage is refreshed for the rename and cleared again afterwards. The disk version is reset
     * on both success and failure.
     */
    private fun finishComponentLoad(success: Boolean, component: TextbookComponent) {
        if (success) {
            if (findBookOf(component) != null) {
                component.isSelected = true
            }
            component.refreshStorage()
            renameDownloadedFile(component)
            component.clearStorage()
        }
        component.resetDiskVersion()
    }

    private fun notifyLoadFinished(
        component: TextbookComponent,
        success: Boolean,
        status: DownloadStatus?
    ) {
        // Loops over a snapshot, so a listener that adds or removes listeners inside its callback
        // does not change the set being iterated.
        val copy: Set<ComponentListener> = HashSet(listeners)
        for (listener in copy) {
            AppLogger.debug("Уведомляем об окончании загрузки слушателя $listener", "BASES_DOWNLOADING")
            listener.onComponentDownloaded(component, success, status)
        }
    }

    /**
     * Gathers the components of every cached textbook and cancels those in a loading status. Any
     * exception is swallowed, so the listener set is cleared even if the textbook cache fails.
     */
    private fun resetAllComponents() {
        try {
            val textbooks = bookProvider.getAllTextbooks()
            val list = ArrayList<TextbookComponent>()
            for (book in textbooks) {
                val c = book.components
                list.addAll(c)
            }
            for (component in list) {
                val status = component.status
                if (status != null && status.isOneOfLoading) {
                    // The same -1 book id and null data are used wherever this class cancels or
                    // pauses an existing request.
                    downloader.cancel(component.createDownloadTask(-1, null))
                }
                checkStatusNotNull(component, status)
            }
        } catch (_: Exception) {
        }
        listeners.clear()
    }

    /**
     * Shared by startDownload, which passes outdated = false, and restartComponent, which passes
     * outdated = true. Both build the chain and register it at once.
     */
    private fun subscribeStatusUpdate(component: TextbookComponent, outdated: Boolean) {
        val stopTasks = buildUpdateChain(component, outdated).subscribeIgnoringResult()
        stopTasks.addTo(disposables)
    }

    /**
     * If the component is already NOT_LOADED, Completable.complete() is returned and nothing is cancelled or
     * deleted. Otherwise the cancel and the new status happen right away, while the chain is being
     * built, so callers see OUTDATED or NOT_LOADED before any file work runs.
     */
    private fun buildUpdateChain(
        component: TextbookComponent,
        outdated: Boolean
    ): Completable {
        val status = component.status
        if (status == TextbookComponent.LoadStatus.NOT_LOADED) {
            return Completable.complete()
        }

        downloader.cancel(component.createDownloadTask(-1, null))
        component.status =
            if (outdated) TextbookComponent.LoadStatus.OUTDATED else TextbookComponent.LoadStatus.NOT_LOADED

        // The file deletion is the first step; the computation scheduler is passed right after it.
        val loadTask = Completable
            .fromAction { deleteFiles(component, outdated) }
            .subscribeOn(schedulerProvider.getComputationScheduler())

        // After the deletion come the book and component repository calls for this id. The
        // main-thread scheduler is passed before the final step, dispatchChainResult.
        return loadTask.andThen(loadedBookRepository.getBookByBaseId(component.formattedId))
                .andThen(loadedBookComponentRepository.getComponentById(component.formattedId))
                .observeOn(schedulerProvider.getMainThreadScheduler())
                .doOnComplete { dispatchChainResult(outdated, component) }
    }

    /**
     * An outdated component keeps its data file so the old content stays on disk; a plain reset
     * deletes it. Temp, paused and unzipping files are always removed, and the progress counter
     * goes back to 0.
     */
    private fun deleteFiles(
        component: TextbookComponent,
        outdated: Boolean
    ) {
        // An empty storage path is the state that startLoading and resumeDownload check for before
        // they attach storage again from component.link.
        component.setStoragePath("")
        val datFile = component.datFile
        if (datFile.exists() && !outdated) {
            deleteRecursively(datFile)
        }
        val loadingFile = component.loadingTempFile
        if (loadingFile.exists()) {
            loadingFile.delete()
        }
        val pausedFile = component.pausedTempFile
        if (pausedFile.exists()) {
            pausedFile.delete()
        }
        val unzippingFile = component.unzippingFile
        if (unzippingFile != null) {
            unzippingFile.deleteRecursively()
        }
        component.setDownloaded(0)
    }

    /**
     * An outdated component is reported as a failed download with a null status; OUTDATED is in
     * ACTIVE_STATUSES, so the finish step runs. Otherwise the focus event is forwarded, which
     * onComponentFocused only does for NOT_LOADED.
     */
    private fun dispatchChainResult(
        outdated: Boolean,
        component: TextbookComponent
    ) {
        if (outdated) {
            onComponentDownloaded(component, false, null)
        } else {
            onComponentFocused(component)
        }
    }

    /**
     * The old data file or folder is removed first so the rename target is free. If an unzipping
     * result exists it becomes the data file and the raw loading file is thrown away; otherwise
     * the loading file itself is renamed.
     */
    private fun renameDownloadedFile(component: TextbookComponent) {
        AppLogger.debug("Переименовываем компонент.", "BASES_DOWNLOADING")

        val loadingTemp = component.loadingTempFile
        val datFile = component.datFile
        val pausedTempFile = component.pausedTempFile
        val unzippingFile = component.unzippingFile
        if (datFile.exists()) {
            if (deleteRecursively(datFile)) {
                AppLogger.debug("Удалили старый файл $datFile перед переименованием.", "BASES_DOWNLOADING")
            } else {
                AppLogger.error("Не удалось удалить старый файл $datFile", Throwable(), "BASES_DOWNLOADING")
            }
        }
        if (loadingTemp.exists()) {
            AppLogger.debug("Загруженный файл существует, размер " + bytesToMb(loadingTemp.length()), "BASES_DOWNLOADING")
            var fileRenamed = false

            if (unzippingFile != null && unzippingFile.exists()) {
                loadingTemp.delete()
                fileRenamed = unzippingFile.renameTo(datFile)
            } else {
                fileRenamed = loadingTemp.renameTo(datFile)
            }

            if (fileRenamed) {
                AppLogger.debug(
                    "Успешно загрузили компонент " +
                            component.datFileName + ", успешно переименовали загружаемый файл.", "BASES_DOWNLOADING"
                )
                // The paused file is removed only after a successful rename, so a failed rename
                // leaves it on disk.
                if (pausedTempFile.exists()) {
                    val deleted = pausedTempFile.delete()
                    AppLogger.debug(
                        "Paused файл удален для компонента ${component.datFileName}: ${if (deleted) "Да" else "Нет"}",
                        "BASES_DOWNLOADING"
                    )
                } else {
                    AppLogger.debug(
                        "Paused файл не существует для компонента ${component.datFileName}",
                        "BASES_DOWNLOADING"
                    )
                }
            } else {
                AppLogger.error(
                    "Успешно загрузили компонент " +
                            component.datFileName + ", но не удалось переименовать загружаемый файл.", Throwable(), "BASES_DOWNLOADING"
                )
            }
        } else {
            AppLogger.error(
                "Загруженного файла не существует!!!", Throwable(), "BASES_DOWNLOADING"
            )
        }
    }

    /**
     * For each request whose ENTITY equals this component by equals(), stores this very instance
     * in its meta. onDownloadChanged updates whatever entity object it receives, so this puts
     * those updates on the current instance. Returns whether any request matched.
     */
    private fun updateRequestEntities(
        requests: Set<DownloadRequest>,
        component: TextbookComponent
    ): Boolean {
        var found = false
        for (request in requests) {
            val entity = request.extras["ENTITY"]
            if (entity !is TextbookComponent || component != entity) continue
            AppLogger.debug(
                "put " + System.identityHashCode(component) + "(" + component.status + ") into " + System.identityHashCode(
                    request
                ), "BASES_DOWNLOADING"
            )
            request.extras["ENTITY"] = component
            found = true
        }
        return found
    }

    /**
     * Clears the progress of every component in each book that holds this one, but only once none
     * of that book's components is loading or paused. For example, a book whose other component is
     * still PAUSED is left as it is.
     */
    private fun resetBookProgress(component: TextbookComponent) {
        for (b in bookProvider.getAllTextbooks()) {
            if (b.hasComponent(component) && !hasActiveComponents(b)) {
                val book = b.components
                for (c in book) {
                    c.setDownloaded(0)
                }
            }
        }
    }

    /**
     * If enqueue refuses the request, neither the status nor the listeners change. With reloading
     * = true the status is left as it is, which is how resumeLoadingBooks calls this for
     * components already in a loading status.
     */
    private fun resumeLoading(
        component: TextbookComponent, bookId: Long,
        reloading: Boolean,
        data: DefaultLoadingComponentsData?
    ) {
        val request = component.createDownloadTask(bookId, data)

        if (!downloader.enqueue(request)) {
            //If cannot enqueue
            return
        }
        if (!reloading) {
            val status = component.status
            if (status != null && status.isPaused) {
                component.status = TextbookComponent.LoadStatus.LOADING
            } else if (status != null && status.isPausedReloading) {
                component.status = TextbookComponent.LoadStatus.RELOADING
            } else {
                // Any status other than paused is only reported, and the resume still goes ahead.
                ErrorReporter.logError(
                    "Попытка возобновить загрузку компонента в статусе $status",
                     "BASES_DOWNLOADING"
                )
            }
        }
        // Listeners get the resume through onComponentClosed.
        onComponentClosed(component)
    }

    /**
     * LOADING becomes PAUSED and RELOADING becomes PAUSED_RELOADING. Any other status is kept, and
     * only the progress is taken from the loading file, for example 2,560,000 bytes gives 2500 KB.
     */
    private fun pauseComponent(component: TextbookComponent) {
        val status = component.status

        if (status != null) {
            when {
                status.isLoading -> {
                    component.status = TextbookComponent.LoadStatus.PAUSED
                }

                status.isReloading -> {
                    component.status = TextbookComponent.LoadStatus.PAUSED_RELOADING
                }

                else -> {
                    component.setDownloaded(
                        Companion.bytesToKb(component.loadingTempFile.length()).toLong()
                    )
                }
            }
        }
    }

    /**
     * Storage is attached from component.link only when none is set. A refused enqueue returns
     * before the status changes.
     */
    private fun startLoading(
        component: TextbookComponent,
        bookId: Long,
        reloading: Boolean,
        data: DefaultLoadingComponentsData?
    ) {
        if ("" == component.storagePath) {
            component.setStoragePath(component.link)
        }
        val request = component.createDownloadTask(bookId, data)
        AppLogger.debug(
            "Начали загружать компонент " + component.formattedId + " c " + request.url,
            Throwable(), "BASES_DOWNLOADING"
        )
        if (!downloader.enqueue(request)) {
            //If cannot enqueue
            return
        }
        component.status =
            if (reloading) TextbookComponent.LoadStatus.RELOADING else TextbookComponent.LoadStatus.LOADING
        // Creates an empty loading file, with its parent folders, so that detectStatus reports
        // LOADING, or RELOADING when a data file exists, before any bytes arrive. An IOException
        // is only printed, and the status set above stays.
        val file = component.loadingTempFile
        if (!file.exists()) {
            try {
                val parentFile = file.parentFile
                if (!parentFile.exists()) {
                    parentFile.mkdirs()
                }
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        onComponentChanged(component)
    }

    /**
     * The one path for fresh loads, used by reloadComponent, restartLoad and processPendingLoads.
     * It looks up the stored record for this id, builds the component record with the chosen
     * folder, then calls startAndNotify. The error lambda only logs the throwable.
     */
    private fun requestComponentLoad(
        component: TextbookComponent,
        bookId: Long,
        reloading: Boolean,
        data: DefaultLoadingComponentsData?
    ) {
        val storagePathTask = loadedBookComponentRepository
            .getComponentsByIds(listOf(component.formattedId))
            .flatMapCompletable { components: List<LoadedBookComponent> ->
                resolveComponentPath(component, components)
            }

        val c = storagePathTask
            .observeOn(schedulerProvider.getMainThreadScheduler())
            .subscribe(
                { startAndNotify(component, bookId, reloading, data) },
                { throwable: Throwable -> logThrowableMessage(throwable) })
        c.addTo(disposables)
    }

    private fun resolveComponentPath(
        component: TextbookComponent,
        loadedBookComponents: List<LoadedBookComponent>
    ): CompletableSource {
        // An empty result, a null folder or an empty folder falls back to the default books
        // folder.
        val fileDir = loadedBookComponents.firstOrNull()?.getFileDir()?.takeIf { it.isNotEmpty() } ?: storageUtils.getBooksFolder()

        return loadedBookComponentRepository.fromTextbookComponent(component, fileDir)
    }

    private fun startAndNotify(
        component: TextbookComponent,
        bookId: Long,
        reloading: Boolean,
        data: DefaultLoadingComponentsData?
    ) {
        startLoading(component, bookId, reloading, data)
        checkStatusNotNull(component, component.status)
    }

    /**
     * Reads only the file system, so the result can differ from the status held on the component.
     */
    private fun detectStatus(component: TextbookComponent): TextbookComponent.LoadStatus {
        val loaded = component.datFile
        val loading = component.loadingTempFile
        val paused = component.pausedTempFile
        return computeStatus(loaded, loading, paused)
    }

    /**
     * Storage is cleared first whatever the error. A lost network pauses the component so it can
     * resume later. Any other error restarts it from scratch.
     */
    private fun onDownloadError(info: DownloadInfo) {
        val entity = info.entity
        if (entity is TextbookComponent) {
            val component: TextbookComponent = entity
            component.clearStorage()
            when (info.status) {
                DownloadStatus.NETWORK_UNAVAILABLE -> {
                    stopComponent(component)
                    NotificationCenter.postNotification(
                        NotificationEvent.COMPONENT_LOADING_PAUSED_DUE_TO_NO_NETWORK,
                        entity
                    )
                }
                else -> {
                    // A non-reloading status goes to startDownload, which deletes the data file
                    // and sets NOT_LOADED. A reloading status, or a null one, goes to
                    // restartComponent, which keeps the data file and sets OUTDATED.
                    resetBookProgress(component)
                    val status = component.status
                    if (status != null && !status.isOneOf(
                            TextbookComponent.LoadStatus.RELOADING,
                            TextbookComponent.LoadStatus.PAUSED_RELOADING
                        )
                    ) {
                        startDownload(component)
                    } else {
                        restartComponent(component)
                    }
                }
            }
        }
    }

    /**
     * Components with a null status are skipped, so a book whose statuses are all null counts as
     * inactive.
     */
    private fun hasActiveComponents(b: TextBook): Boolean {
        val statuses = arrayListOf<TextbookComponent.LoadStatus>()
        for (component in b) {
            component.status?.let { statuses.add(it) } // Безопасное добавление, если status не null
        }
        return statuses.any { it.isOneOfLoadingOrPaused }
    }

    /**
     * Only a NOT_LOADED component is forwarded; any other status is ignored.
     */
    override fun onComponentFocused(component: TextbookComponent) {
        AppLogger.debug("Обрабатываем уведомление об удалении компонента ${component.datFileName}", "BASES_DOWNLOADING")
        if (component.status == TextbookComponent.LoadStatus.NOT_LOADED) {
            for (listener in listeners) {
                listener.onComponentFocused(component)
            }
        }
    }

    /**
     * The request is paused first. pauseComponent runs before the rename because its fallback
     * branch reads the size of the loading file. With no loading file the component goes back to
     * NOT_LOADED, and listeners hear of it through onComponentSelected.
     */
    fun stopComponent(component: TextbookComponent) {
        val pausedTemp = component.pausedTempFile
        val loadingTemp = component.loadingTempFile
        downloader.pause(component.createDownloadTask(-1, null))
        if (loadingTemp.exists()) {
            pauseComponent(component)
            loadingTemp.renameTo(pausedTemp)
        } else {
            component.status = TextbookComponent.LoadStatus.NOT_LOADED
        }
        onComponentSelected(component)
        checkStatusNotNull(component, component.status)
    }

    /**
     * Logs only when the listener was not already in the set.
     */
    fun addListener(listener: ComponentListener) {
        if (listeners.add(listener)) {
            logInfo("Подписываем слушателя на загрузку компонентов: $listener\nВсе слушатели: $listeners")
        }
    }

    /**
     * Relays the resume event to every listener in the set.
     */
    override fun onComponentClosed(component: TextbookComponent) {
        AppLogger.debug("загрузка компонента ${component.datFileName} возобновлена", Throwable(), "BASES_DOWNLOADING")
        val iterator: Iterator<ComponentListener> = listeners.iterator()
        while (iterator.hasNext()) {
            val listener: ComponentListener = iterator.next()
            listener.onComponentClosed(component)
        }
    }

    /**
     * Relays the pause event to every listener in the set.
     */
    override fun onComponentSelected(component: TextbookComponent) {
        AppLogger.debug("загрузка компонента ${component.datFileName} поставлена на паузу", Throwable(), "BASES_DOWNLOADING")
        val iterator: Iterator<ComponentListener> = listeners.iterator()
        while (iterator.hasNext()) {
            val listener: ComponentListener = iterator.next()
            listener.onComponentSelected(component)
        }
    }

    /**
     * Sets the status from disk and takes the progress from the matching temp file in KB. For
     * example, a 2,048,000-byte paused file gives 2000. LOADED and NOT_LOADED get 0.
     */
    fun refreshStatus(component: TextbookComponent) {
        val status = detectStatus(component)
        component.status = status
        if (status.isOneOfPaused) {
            component.setDownloaded(component.pausedTempFile.length() / 1024)
        } else if (status.isOneOfLoading) {
            component.setDownloaded(component.loadingTempFile.length() / 1024)
        } else {
            component.setDownloaded(0)
        }
    }

    /**
     * When not reloading, the paused file is renamed back to the loading file before anything
     * else, so progress continues from the bytes already saved.
     */
    fun resumeDownload(
        component: TextbookComponent,
        bookId: Long,
        reloading: Boolean,
        data: DefaultLoadingComponentsData?
    ) {
        if (!reloading) {
            component.pausedTempFile.renameTo(component.loadingTempFile)
        }
        val storagePath = component.storagePath
        // A null storage path is logged and the code carries on to resumeLoading. Only an empty
        // path takes the branch below.
        if (storagePath == null) {
            AppLogger.error("null is not allowed", Throwable(), "BASES_DOWNLOADING")
        } else if (TextUtils.isEmpty(storagePath)) {
            component.setStoragePath(component.link)
            if (component.status == TextbookComponent.LoadStatus.PAUSED_RELOADING) {
                restartLoad(component, bookId)
            } else {
                reloadComponent(component, bookId)
            }
            return
        }
        AppLogger.debug(
            "Возобновляем загрузку ${component.formattedId} в статусе ${component.status}", "BASES_DOWNLOADING"
        )
        resumeLoading(component, bookId, reloading, data)
    }

    /**
     * Rebinds queued requests to the current instances, then resumes every component in a loading
     * status that has no queued request. reloading = true leaves the status alone and skips the
     * paused-file rename. The resumed list keeps a component listed under two books from being
     * enqueued twice.
     */
    fun resumeLoadingBooks(textBooks: List<TextBook>) {
        val existingRequests = downloader.getRequests()
        val resumed = ArrayList<TextbookComponent>()
        for (book in textBooks) {
            val components = book.components
            for (component in components) {
                updateRequestEntities(existingRequests, component)
                val status = component.status
                if (status != null &&
                    status.isOneOfLoading &&
                    !resumed.contains(component) &&
                    !DownloadRequest.containsEntity(existingRequests, component)
                ) {
                    resumeDownload(component, book.serverId, true, null)
                    resumed.add(component)
                }
                checkStatusNotNull(component, status)
            }
        }
    }

    /**
     * Events are dropped while logged out. For example, 3,145,728 loaded bytes give 3072 KB.
     * Statuses that are neither progress, success nor error, such as CONNECTING or PAUSED, only
     * update the sizes.
     */
    override fun onDownloadChanged(info: DownloadInfo, type: DownloadChangeListener.EventType) {
        if (!profileManager.isLoggedIn) {
            AppLogger.warn("Не обрабатываем onDownloadChanged, т.к. вылогинились", Throwable(), "BASES_DOWNLOADING")
            return
        }
        if (info.entity is TextbookComponent) {
            val component = info.entity as TextbookComponent
            val loadedKb = (info.loadedBytes / 1024).toInt()
            component.setSizeKb(info.task.totalBytes.get() / 1024)
            component.setDownloaded(loadedKb.toLong())
            val status = info.status
            if (status == DownloadStatus.DOWNLOADING ||
                status == DownloadStatus.FILE_POST_PROCESSING
            ) {
                onComponentProgress(component, loadedKb, status)
            } else if (status == DownloadStatus.SUCCESSFULL) {
                // On success the total size is set to the downloaded amount, and the status
                // becomes LOADED so the ACTIVE_STATUSES check in onComponentDownloaded passes.
                component.setSizeKb(component.downloadedBytes)
                component.status = TextbookComponent.LoadStatus.LOADED
                resetBookProgress(component)
                onComponentDownloaded(component, true, null)
            } else if (status.isError) {
                // onDownloadError runs first because it changes the status to one that
                // onComponentDownloaded accepts.
                onDownloadError(info)
                onComponentDownloaded(component, false, info.status)
            }
        }
    }

    /**
     * Logs whether the listener was actually in the set.
     */
    fun removeListener(listener: ComponentListener) {
        val result = listeners.remove(listener)
        AppLogger.debug((if (result) "Отписываем" else "Не удалось отписать") +
                " слушателя на загрузку компонентов: $listener\nВсе слушатели: $listeners", "BASES_DOWNLOADING")
    }

    /**
     * Only this relay is synchronized; the other relay methods are not.
     */
    @Synchronized
    override fun onComponentChanged(component: TextbookComponent) {
        for (listener in listeners) {
            listener.onComponentChanged(component)
        }
    }

    /**
     * Skips components whose status is not in ACTIVE_STATUSES. Otherwise it finishes the files on
     * the computation scheduler, fetches the stored component with its id and byte size, and on
     * the main-thread scheduler tells listeners through notifyLoadFinished. The error lambda only
     * logs the throwable.
     */
    override fun onComponentDownloaded(
        component: TextbookComponent,
        success: Boolean,
        status: DownloadStatus?
    ) {
        AppLogger.debug(
            "загрузка компонента ${component.datFileName} завершена " + (if (success) "успешно" else "не успешно"),
            Throwable(), "BASES_DOWNLOADING"
        )
        val loadStatus = component.status
        if (!CollectionUtils.containsEnum(loadStatus, *ACTIVE_STATUSES)) {
            return
        }

        val finishTask = Completable
            .fromAction {
                finishComponentLoad(success, component)
            }
            .subscribeOn(schedulerProvider.getComputationScheduler())
            .andThen(
                loadedBookComponentRepository.getLoadedComponent(
                    component.formattedId,
                    component.sizeBytes
                )
            )
            .observeOn(schedulerProvider.getMainThreadScheduler())
            .subscribe(
                { notifyLoadFinished(component, success, status) },
                { e -> logErrorMessage(e) }
            )

        finishTask.addTo(disposables)
    }

    /**
     * Cancels every queued request, whichever component it belongs to.
     */
    fun onComponentProgressRequests() {
        for (request in downloader.getRequests()) {
            downloader.cancel(request)
        }
    }

    /**
     * Relays the progress to every listener, with the KB value already worked out in
     * onDownloadChanged.
     */
    override fun onComponentProgress(
        component: TextbookComponent,
        loadedKb: Int,
        status: DownloadStatus
    ) {
        AppLogger.debug(
            "onLoadingUpdate, component = $component, loadedKb = $loadedKb, listeners = $listeners",
            "BASES_DOWNLOADING"
        )
        for (listener in listeners) {
            listener.onComponentProgress(component, loadedKb, status)
        }
    }

    /**
     * Removes the record of every queued request without cancelling it here.
     */
    fun removeAllRequests() {
        for (request in downloader.getRequests()) {
            downloader.removeRecord(request)
        }
    }

    /**
     * A LOADED component is reloaded and ends in RELOADING; any other status ends in LOADING.
     */
    fun reloadComponent(component: TextbookComponent, bookId: Long) {
        val status = component.status
        val reloading = status != null && status.isLoaded
        requestComponentLoad(component, bookId, reloading, null)
    }

    /**
     * Only LOGOUT is handled, which matches the single event registered in init.
     */
    override fun onNotification(event: NotificationEvent, vararg extra: Any) {
        when (event) {
            NotificationEvent.LOGOUT -> resetAllComponents()
            else -> Unit
        }
    }

    /**
     * Each pending component is loaded or resumed according to its status and the flags in the
     * data. LOADED needs isLoadLoadedAndUnloaded; OUTDATED and NOT_LOADED also accept
     * isReloadingErrorFiles; paused statuses also accept isNetworkReconnect. Components already
     * loading are skipped.
     */
    fun processPendingLoads(components: DefaultLoadingComponentsData) {
        val map = components.componentsMap
        for ((book, componentList) in map) {
            for (component in componentList) {
                if (component.status == null) {
                    logDebug("Status of component $component is null")
                    continue
                }

                // The data object is passed into createDownloadTask, so every request from this batch
                // carries it.
                when (component.status) {
                    TextbookComponent.LoadStatus.LOADED -> {
                        if (components.isLoadLoadedAndUnloaded) {
                            requestComponentLoad(component, book.serverId, true, components)
                        }
                    }

                    TextbookComponent.LoadStatus.OUTDATED -> {
                        if (components.isLoadLoadedAndUnloaded || components.isReloadingErrorFiles) {
                            requestComponentLoad(component, book.serverId, false, components)
                        }
                    }

                    TextbookComponent.LoadStatus.NOT_LOADED -> {
                        if (components.isLoadLoadedAndUnloaded || components.isReloadingErrorFiles) {
                            requestComponentLoad(component, book.serverId, false, components)
                        }
                    }

                    TextbookComponent.LoadStatus.PAUSED, TextbookComponent.LoadStatus.PAUSED_RELOADING -> {
                        if (components.isLoadLoadedAndUnloaded || components.isReloadingErrorFiles || components.isNetworkReconnect) {
                            resumeDownload(component, book.serverId, false, components)
                        }
                    }

                    else -> { /* noop */ }
                }
            }
        }

        // Сбрасываем флаги после обработки
        components.isLoadLoadedAndUnloaded = false
        // With the flags cleared, a second call with the same data enqueues nothing.
        components.setIsReloadingErrorFiles(false)
        components.setIsNetworkReconnect(false)
    }


    /**
     * Decides the status from which files exist, and the order of checks matters. Data plus paused
     * gives PAUSED_RELOADING, and data plus loading gives RELOADING. Paused plus loading without
     * data gives PAUSED, because paused is checked first, and data alone gives LOADED.
     */
    fun computeStatus(
        loaded: File, loading: File, paused: File
    ): TextbookComponent.LoadStatus {
        return if (!loaded.exists() && !loading.exists() && !paused.exists()) {
            TextbookComponent.LoadStatus.NOT_LOADED
        } else if (loaded.exists() && paused.exists()) {
            TextbookComponent.LoadStatus.PAUSED_RELOADING
        } else if (loaded.exists() && loading.exists()) {
            TextbookComponent.LoadStatus.RELOADING
        } else if (paused.exists()) {
            TextbookComponent.LoadStatus.PAUSED
        } else if (loading.exists()) {
            TextbookComponent.LoadStatus.LOADING
        } else {
            TextbookComponent.LoadStatus.LOADED
        }
    }
    /**
     * Writes through AppLogger.error with the BASES_DOWNLOADING tag, so every logging helper below
     * that uses it logs at error level.
     */
    private fun logDebug(message: String) = AppLogger.error(message, "BASES_DOWNLOADING")

    private fun logIfNull(value: Any?, message: String) {
        if (value == null) logDebug(message)
    }

    /**
     * Only logs; a null status is not changed.
     */
    private fun checkStatusNotNull(component: TextbookComponent, status: TextbookComponent.LoadStatus?) {
        logIfNull(status, "Status of component $component is null")
    }

    private fun logInfo(message: String) = AppLogger.debug(message, "BASES_DOWNLOADING")

    /**
     * Logs the throwable's localized message; the stack trace is not passed on.
     */
    private fun logErrorMessage(e: Throwable) {
        logDebug(e.localizedMessage ?: e.toString())
    }

    /**
     * Logs the throwable's localized message, the same as logErrorMessage.
     */
    private fun logThrowableMessage(e: Throwable) {
        logDebug(e.localizedMessage ?: e.toString())
    }

    /**
     * Folders go through deleteRecursively and plain files through File.delete. The result tells the caller
     * whether the deletion worked.
     */
    private fun deleteRecursively(file: File): Boolean {
        return if (file.isDirectory) file.deleteRecursively() else file.delete()
    }

    /**
     * Matches by the components list's contains, so an equal copy of the component also finds its
     * book.
     */
    private fun findBookOf(component: TextbookComponent): TextBook? {
        return bookProvider.getAllTextbooks().firstOrNull { it.components.contains(component) }
    }

    /**
     * Always marks the load as a reload, whatever the current status is.
     */
    fun restartLoad(component: TextbookComponent, bookId: Long) {
        requestComponentLoad(component, bookId, true, null)
    }

    /**
     * Keeps the data file out of nothing: it is deleted, and a non-NOT_LOADED component ends as
     * NOT_LOADED.
     */
    fun startDownload(component: TextbookComponent) {
        subscribeStatusUpdate(component, false)
    }

    /**
     * The chain is returned without being registered here, but building it already cancels the
     * request and sets NOT_LOADED.
     */
    fun createLoadCompletable(component: TextbookComponent): Completable {
        return buildUpdateChain(component, false)
    }

    /**
     * Keeps the data file and marks the component OUTDATED.
     */
    fun restartComponent(component: TextbookComponent) {
        subscribeStatusUpdate(component, true)
    }

    /**
     * Passes the data object's hashCode to the download manager.
     */
    fun cancelLoading(data: DefaultLoadingComponentsData) {
        downloader.notifyProgress(data.hashCode())
    }

    /**
     * Returns the disk-derived status without storing it on the component, unlike refreshStatus.
     */
    fun getStatus(component: TextbookComponent): TextbookComponent.LoadStatus {
        return detectStatus(component)
    }
}
