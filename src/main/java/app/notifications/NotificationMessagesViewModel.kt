/*
 * Loads notification messages for the logged-in user, keeps the visible ones in order, and exposes
 * them, together with a dialog signal, as streams. Loads are triggered through requestLoad, both
 * by callers and by the subscription set up in init. Each request passes isDialogRequired, then
 * fetchNotifications and filterAndSortMessages, and ends in publishMessages. Remote config
 * supplies the load timeout and the expiry used for visibility.
 */
package app.notifications

import app.content3.ProfileManager
import app.data.repository.FolderRepository
import app.di.provider.NotificationRepository
import app.di3.UserSessionData
import app.logging.AppLogger
import app.onboarding2.OnBoardingRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import lesson.conduction.GalriViaManager
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import ru.telralor.mes.library.core.repository.model.FolderDTO
import ru.telralor.mes.notification.core.model.NotificationMessageDTO
import ru.telralor.mes.notification.core.model.NotificationMessageInfoDTO
import ru.telralor.mes.notification.core.model.NotificationMessageType
import ru.telralor.mes.notification.core.model.ReadStatusDTO
import schedulers.SchedulerProvider
import java.util.concurrent.TimeUnit

class NotificationMessagesViewModel(
    private val notificationRepository: NotificationRepository,
    private val profileManager: ProfileManager,
    private val remoteConfigManager: OnBoardingRepository,
    private val lcm: GalriViaManager,
    private val foldersRepository: FolderRepository,
    private val schedulerProvider: SchedulerProvider,
    private val userSessionData: UserSessionData,
) {

    companion object

    private val messagesSubject by lazy { BehaviorSubject.create<List<NotificationMessageDTO>>() }
    private val needShowDialogSubject by lazy { PublishSubject.create<Unit>() }
    private val needLoadSubject by lazy { PublishSubject.create<Unit>() }
    private val disposables by lazy { CompositeDisposable() }
    /**
     * Read from remote config once, on first use, so the init timeout and every visibility check
     * share one value.
     */
    private val messagesTiming by lazy {
        remoteConfigManager.getNotificationTiming()
    }

    init {
        subscribeToLoading()
    }

    private fun subscribeToLoading() {
        // The load timeout is given in seconds. Every value this subscription delivers goes to
        // onLoadTick and becomes a load request, while its errors are only logged.
        val timerDisposable = Observable.interval(
            messagesTiming.notificationLoadTimeout,
            TimeUnit.SECONDS,
        )
            .subscribe(
                ::onLoadTick,
                ::logTimerError,
            )
        timerDisposable.addTo(disposables)

        // Each load request is checked by isDialogRequired, then fetched, filtered and sorted, and
        // handed to onMessagesLoaded. Errors in the chain go to logLoadError.
        val loadDisposable = needLoadSubject
            .filter(::isDialogRequired)
            .flatMapSingle(::fetchNotifications)
            .map(::filterAndSortMessages)
            .retry()
            .subscribe(
                ::onMessagesLoaded,
                ::logLoadError,
            )
        loadDisposable.addTo(disposables)
    }

    private fun onLoadTick(
        tick: Long,
    ) {
        requestLoad()
    }

    private fun onMessagesLoaded(messages: List<NotificationMessageDTO>) {
        publishMessages(messages)
    }

    /**
     * Drops messages that isMessageVisible rejects. Permanent messages come first, then the newest
     * userTime first within each group, so an older permanent message still sits above a newer
     * ordinary one.
     */
    private fun filterAndSortMessages(list: List<NotificationMessageDTO>): List<NotificationMessageDTO> {
        // Постоянные уведомления отображаются выше остальных.
        val typeComparator = Comparator<NotificationMessageDTO> { one, two ->
            compareValues(
                two.messageType == NotificationMessageType.PERMANENT,
                one.messageType == NotificationMessageType.PERMANENT,
            )
        }

        // Затем более поздние уведомления отображаются выше.
        val dateComparator = Comparator<NotificationMessageDTO> { one, two ->
            compareValues(two.userTime, one.userTime)
        }

        val comparator = typeComparator.then(dateComparator)
        val okMessages = list.filter { isMessageVisible(it, messagesTiming.notificationExpiredTimeout) }
            .sortedWith(comparator)

        return okMessages.toList()
    }

    /**
     * Dismissed messages are never visible, and others with no parseable change time always are.
     * Otherwise the timeout in seconds becomes whole hours by integer division (86400 gives 24,
     * 5000 gives 1). The message is visible only when the magnitude of span.toHours() reaches that
     * count, and a timeout under 3600 gives 0, which every span meets.
     */
    private fun isMessageVisible(dto: NotificationMessageDTO, timeout: Long): Boolean {
        val readStatusChangedAt = dto.readStatusChangedAt?.parseDate()
        val hours: Long = timeout / 3600
        if (readStatusChangedAt != null && dto.readStatus != ReadStatusDTO.DISMISS) {
            val span = Duration.between(readStatusChangedAt, ZonedDateTime.now().toInstant())
            return !(Math.abs(span.toHours()) < hours)
        } else {
            return dto.readStatus != ReadStatusDTO.DISMISS
        }
    }

    /**
     * The dialog signal is emitted before the list and only when the list is non-empty. An empty
     * list is still published, so observers receive it.
     */
    private fun publishMessages(filtered: List<NotificationMessageDTO>) {
        if (filtered.isNotEmpty()) needShowDialogSubject.onNext(Unit)
        messagesSubject.onNext(filtered)
    }

    /**
     * Any parse failure yields null, so a malformed timestamp is treated like a missing one.
     */
    private fun String.parseDate(): Instant? {
        return try {
            ZonedDateTime.parse(
                this,
                DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"),
            ).toInstant()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * True only when the user is logged in and lcm.currentConduction is null.
     */
    private fun isDialogRequired(request: Unit): Boolean {
        return isProviderReady() && lcm.currentConduction == null
    }

    private fun fetchNotifications(request: Unit): SingleSource<List<NotificationMessageDTO>> {
        return notificationRepository.loadNotifications()
    }

    private fun isProviderReady(): Boolean {
        return profileManager.isLoggedIn
    }

    fun requestLoad() {
        needLoadSubject.onNext(Unit)
    }

    fun getMessagesStream(): Observable<List<NotificationMessageDTO>> {
        return messagesSubject
    }

    fun getDialogStream(): Observable<Unit> {
        return needShowDialogSubject
    }

    /**
     * A null id never reaches the repository. The result carries an error built from a Throwable
     * instead.
     */
    fun getFolderById(folderId: Long?): Single<FolderDTO> {
        return folderId?.let { foldersRepository.getFolder(folderId) }
            ?: Single.error(Throwable("Указан неверный идентификатор папки"))
    }

    /**
     * Uses the create call when the item has no readStatusChangedAt and the change call otherwise.
     * Both send a single read_status entry holding status.status.
     */
    fun updateReadStatus(
        item: NotificationMessageDTO,
        status: ReadStatusDTO,
    ): Single<NotificationMessageInfoDTO> {
        val messageId = item.messageId
        val data = mapOf("read_status" to status.status)
        return if (item.readStatusChangedAt == null) {
            notificationRepository.createReadStatus(messageId, data)
        } else {
            notificationRepository.changeReadStatus(messageId, data)
        }
    }

    private fun logLoadError(e: Throwable) {
        AppLogger.error("Error message loading $e", e, "NOTIFICATION")
    }

    private fun logTimerError(e: Throwable) {
        AppLogger.error("Error message loading $e", e, "NOTIFICATION")
    }
}
