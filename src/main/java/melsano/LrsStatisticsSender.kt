/*
 * Records paired start/end learning-activity reports (lessons, login/logout, material views,
 * textbook entries, tests), stores them through LrsReportStore and posts them in batches. Each
 * start call saves a READY start report and a WAIT end report that share a pair UUID, keeps the
 * end report in pendingReports and hands its id to the caller. finishOpenReport later stamps the
 * end report, marks it READY and removes it from the map. Until then, a 5-minute refresh keeps the
 * stored end timestamps current. sendStatisticsReports posts every non-WAIT stored report with
 * session headers and then deletes the sent batch from the store.
 */
package melsano

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import dagger.Lazy as DaggerLazy
import io.reactivex.Completable
import io.reactivex.Single
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import api.MesApiService
import com.google.gson.Gson
import app.config.LoginSettingsManager
import factory.StandStorage
import app.logging.AppLogger
import login2.LoginDataDao
import app.content3.ProfileManager
import app.lrs.reports.LrsReportStore
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.book_content.model.ContentEntry
import ru.telralor.mes.database.AppDatabase
import ru.telralor.mes.lesson_conduction.model.GalriVia
import ru.telralor.mes.library.core.repository.model.DetailedMaterial
import ru.telralor.mes.model.BookType
import ru.telralor.mes.model.UserProfile
import app.migration.mos.mes.mvp.models.ShortLessonTemplateMaterialInfoDTO
import ru.telralor.mes.statistics.lrs.StatisticsSenderJobService
import ru.telralor.mes.user.auth.login.core.repository.model.RequestSessionDTO
import ru.telralor.mes.user.auth.login.core.repository.model.SessionDTO
import retry.RetryWhen
import schedulers.SchedulerProvider
import xapi.statement.LrsReportWrapper
import xapi.statement.ParagraphStatement
import xapi.statement.ReportStatement
import xapi.statement.Reportable
import xapi.statement.Reportable.ReportStatus
import xapi.statement.Statement
import xapi.statement.TestStatement
import xapi.statement.TimestampUpdater
import xapi.statement.XapiStatement
import xapi.statement.XapiStatement2
import java.util.ArrayList
import java.util.NoSuchElementException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.net.ssl.SSLException

/**
 * Construction has side effects: init reads the store once for WAIT reports and starts the
 * periodic timestamp refresh, so it runs only once per instance.
 */
class LrsStatisticsSender(
    private val repository: MesApiService,
    private val dataSource: LrsReportStore,
    private val schedulerProvider: SchedulerProvider,
    private val standStorage: StandStorage,
    private val profileManager: DaggerLazy<ProfileManager>,
    private val appDatabase: AppDatabase,
    private val loginSettingsManager: LoginSettingsManager,
    private val gson: Gson,
    private val context: Context
) {

    /**
     * The enum name is stored as the type string in every saveReport call.
     */
    enum class ReportType { TEXTBOOK, LESSON, LOGIN, TEST, VIEW_MATERIAL }
    /**
     * A mutable holder returned by the lesson start methods. Its pairId is fed back into
     * continueLessonReport to link a follow-up pair to an earlier one.
     */
    class ReportIds {
        var pairId: String? = null
        var startId: String? = null
        var endId: String? = null
    }

    /**
     * The DAO is fetched only when a non-guest session is first requested in requestSession2.
     */
    private val loginRepository: Lazy<LoginDataDao> =
        lazy { appDatabase.attachmentDao }

    companion object {
        // Random UUID with "M" inserted at index 14 and "N" at index 20
        fun generateId(): String {
            val uuid = UUID.randomUUID().toString()
            // Worked trace: the 36-character UUID gets "M" at index 14 and becomes 37 characters.
            // "N" is then inserted at index 20 of that longer string, which puts it before the
            // character originally at index 19. The result is 38 characters.
            return uuid.replaceRange(14, 14, "M")
                .toString().replaceRange(20, 20, "N")
                .toString()
        }
    }

    /**
     * These fields are set only by a test-start call (body = true) and never cleared. Every later
     * test-end call reuses the last start's pair and start time.
     */
    private var lastStartTestPairUuid: String? = null
    private var lastStartTestTimestamp: String? = null
    /**
     * Open end reports keyed by report id. An entry exists from the save step until
     * finishOpenReport removes it. The map is read by the 5-minute refresh and written by the save
     * and finish calls.
     */
    private val pendingReports: ConcurrentHashMap<String, Reportable> = ConcurrentHashMap()
    /**
     * Lets only one sendStatisticsReports chain run at a time. The flag is cleared only in that
     * chain's doFinally callback.
     */
    private val sendingInProgress: AtomicBoolean = AtomicBoolean(false)
    /**
     * Holds the WAIT reports found in the store at construction. resolvePairId reads it and
     * removes the "participatedinlesson" entries it consumes.
     */
    private val reportsCache: MutableList<LrsReportWrapper> = ArrayList()

    /**
     * Runs observeReports before any start call can add new WAIT reports, so the cache holds only
     * reports that were already stored.
     */
    init {
        observeReports()
        // updateOpenReportsTimestamps is chained with a 5-minute argument and the single
        // scheduler. Any failure goes to logWaitTimestampError.
        Completable.fromCallable { this.updateOpenReportsTimestamps() }
            .delay(5, TimeUnit.MINUTES)
            .repeat()
            .subscribeOn(schedulerProvider.getSingleScheduler())
            .subscribe({}, {this.logWaitTimestampError(it)})
    }

    /**
     * Profile id and user type come from loginSettingsManager. A profile id of 0 makes
     * requestSession2 fail with NoSuchElementException before any post is made.
     */
    private fun postReports(list: List<LrsReportWrapper>): Single<List<LrsReportWrapper>> {
        val jsonArray = serializeReports(list)
        val current = loginSettingsManager.getProfileId(0)
        val userType = loginSettingsManager.getUserType(Profiles.UserType.GUEST)
        // The session request feeds postReportsWithSession. The JSON body is built once, before
        // the session is known.
        val session = requestSession2(current, userType)
            .flatMap { postReportsWithSession(current, jsonArray, list, it) }
        return session
    }

    /**
     * Sends the pre-serialized JSON with Profile-Id, User-Id and Auth-Token headers taken from the
     * session and the profile id.
     */
    private fun postReportsWithSession(
        profileId: Int,
        jsonToSend: String,
        reports: List<LrsReportWrapper>,
        sessionDto: SessionDTO
    ): Single<List<LrsReportWrapper>> {
        val userId = sessionDto.userId
        val authToken = sessionDto.authenticationToken
        return this@LrsStatisticsSender.repository.postStatement(jsonToSend, buildAuthHeaders(profileId, userId, authToken)).toSingleDefault(reports)
    }

    /**
     * Every stored report still in WAIT status is cached for resolvePairId and passed to
     * markReportReady, which makes it eligible for the next send.
     */
    private fun observeReports() {
        dataSource.getAllReports()
            .subscribeOn(schedulerProvider.getIoScheduler())
            .toFlowable()
            .flatMapIterable { it }
            .filter { it.status == ReportStatus.WAIT.name }
            .subscribe(
                { synchronized(reportsCache) { reportsCache.add(it) }
                // Cache add and store update happen in the same callback, so each cached report
                // was also handed to markReportReady.
                dataSource.markReportReady(it) }, {
            logStatusError(it)}
            )
    }
    private fun logStatusError(e1: Throwable) {
        AppLogger.debug(
            "Ошибка при изменении статуса отчета",
            e1,
            "LRS_STATISTICS"
        )
    }

    /**
     * The timestamp is taken on the caller's thread before the work is handed to the single
     * scheduler. The end time is therefore the moment of the call, not the moment the work runs.
     */
    fun finishOpenReport(id: String) {
        val timestampNow = currentTimestamp()
        // Running finishReport on the single scheduler places it in the same queue as the save
        // lambdas that also use that scheduler.
        Completable.fromAction { finishReport(id, timestampNow) }
            .subscribeOn(schedulerProvider.getSingleScheduler())
            .subscribe({}, { e1 ->
                    AppLogger.debug(
                        "Ошибка при изменении timestamp для закрывающего отчета. id = $id",
                        e1,
                        "LRS_STATISTICS"
                    )
            })
    }

    /**
     * Works on any Reportable kept in pendingReports. The stored copy is updated before the map
     * entry is removed.
     */
    private fun finishReport(id: String, timestamp: String) {
        // Unknown ids, "invalid_id" and already finished ids return here with no effect. An id
        // whose save lambda has not run yet is also not in the map and is ignored.
        val report = pendingReports[id] ?: return

        if (report is TimestampUpdater) {
            report.updateTimestamp(timestamp)
        }
        report.status = ReportStatus.READY
        dataSource.updateReport(report, timestamp)
        pendingReports.remove(id)

        // Only XapiStatement (login/logout) end reports trigger an immediate send. Other types
        // wait for the next sendStatisticsReports call.
        if (report is XapiStatement) {
            sendStatisticsReports()
        }
    }

    /**
     * Gives every open end report that implements TimestampUpdater the same fresh time and
     * persists it. The stored copy therefore carries the time of the last refresh even if
     * finishOpenReport is never called.
     */
    private fun updateOpenReportsTimestamps() {
        val timestampNow = currentTimestamp()
        for ((_, value) in pendingReports.entries) {
            if (value is TimestampUpdater) {
                (value as? TimestampUpdater)?.updateTimestamp(timestampNow)
                dataSource.updateReport(value, timestampNow)
            }
        }
    }

    /**
     * By default a guest profile counts as no profile. Only startLoginLogoutReport passes false to
     * allow guests. A null result makes every start method bail out.
     */
    private fun getCurrentProfile(excludeGuest: Boolean = true): UserProfile? {
        val profile = profileManager.get().profile2
        val isGuest = profile != null && profile.isGuest
        return if (excludeGuest && isGuest) null else profile
    }

    /**
     * The headers are built from the session's user id and token plus the locally stored profile
     * id.
     */
    private fun buildAuthHeaders(profileId: Int, userId: Long, authToken: String): Map<String, String> {
        return mapOf(
            "Profile-Id" to "$profileId",
            "User-Id" to "$userId",
            "Auth-Token" to authToken
        )
    }

    /**
     * Returns null for no profile or a guest. The ids are generated and returned at once, while
     * the template fetch and save run asynchronously.
     */
    fun startLessonReport(conduction: GalriVia): ReportIds? {
        val profile = getCurrentProfile() ?: return null

        val timestampNow = currentTimestamp()
        val homePage = standStorage.getHomePage()
        val pairId = generateId()
        val startId = generateId()
        val endId = generateId()

        // The fetch is retried only on SSLException. Any other error skips saving both reports and
        // is only logged.
        repository.getLessonTemplateInfo(conduction.lessonTemplateId.toLong())
            .retryWhen(RetryWhen.matches { isSslException(it) })
            .observeOn(schedulerProvider.getSingleScheduler())
            .subscribe(
                { shortLessonTemplateInfo ->
                saveLessonReports(
                    startReportUUID = startId, user = profile, conduction = conduction,
                    timestamp = timestampNow, homePage = homePage, reportPairUUID = pairId,
                    endReportUUID = endId, shortLessonTemplateInfo = shortLessonTemplateInfo
                )
                }, { e1 ->
                    logLessonSaveError(e1)
                })

        // Callers should keep pairId to pass into continueLessonReport and endId for
        // finishOpenReport.
        return ReportIds().apply {
            this.pairId = pairId
            this.startId = startId
            this.endId = endId
        }
    }

    /**
     * The pair id here is a plain UUID from generateUuid, unlike the other report types, which use
     * generateId.
     */
    fun startLoginLogoutReport(): String {
        // Получаем профиль, гость допускается
        val profile = getCurrentProfile(false) ?: return "invalid_id"

        val timestampNow = currentTimestamp()
        val homePage = standStorage.getHomePage()
        val startId = generateId()
        val endId = generateId()

        // The start report is READY, so the send that follows the save can post it at once. The
        // WAIT end report stays in the store until it is finished.
        val reportUuid = generateUuid()

        // Создаём отчёт для старта, isStart = true, status READY
        val startReport = XapiStatement(
            reportUuid = startId,
            userProfile = profile,
            entered = true,
            registration = reportUuid,
            timestamp = timestampNow,
            homePage = homePage,
            status = ReportStatus.READY
        )

        // Создаём отчёт для финиша, isStart = false, reportPairUUID одинаковый, status WAIT
        val endReport = XapiStatement(
            reportUuid = endId,
            userProfile = profile,
            entered = false,
            registration = reportUuid,
            timestamp = timestampNow,
            homePage = homePage,
            status = ReportStatus.WAIT
        )

        // Добавляем endReport в pendingReports по его id
        pendingReports[endReport.id] = endReport

        // Сохраняем отчёты
        Completable.fromAction {
            // A send is started only after both reports are saved. A save error skips the send and
            // is only logged.
            saveLoginLogoutReports(startReport, timestampNow, endReport)
        }
            .subscribeOn(schedulerProvider.getSingleScheduler())
            .subscribe(
                { sendStatisticsReports() },  // отправка отчётов
                { e1 ->
                    // обработка ошибки сохранения
                    logLoginSaveError(e1)
                }
            )

        // Возвращаем id отчёта, который ждёт вызова finishOpenReport
        return endReport.id
    }

    /**
     * Returns "invalid_id" when there is no non-guest profile. Otherwise it returns the end id for
     * finishOpenReport.
     */
    fun startMaterialViewReport(material: DetailedMaterial): String {
        val profile = getCurrentProfile() ?: return "invalid_id"

        val timestampNow = currentTimestamp()
        val homePage = standStorage.getHomePage()
        val startId = generateId()
        val pairId = generateId()
        val endId = generateId()

        Completable.fromAction {
            saveMaterialViewReports(
                material = material,
                startReportUUID = startId,
                user = profile,
                curTime = timestampNow,
                homePage = homePage,
                pairUUID = pairId,
                endReportUUID = endId
            )
        }
            .subscribeOn(schedulerProvider.getSingleScheduler())
            .subscribe({ }, { e1 -> logMaterialSaveError(e1)
                })

        // The end id is returned before the save lambda has put the end report into
        // pendingReports.
        return endId
    }

    /**
     * Starts a new start/end lesson pair. When possible, it links the pair to an existing pair id
     * through resolvePairId.
     */
    fun continueLessonReport(conduction: GalriVia, pairIds: ReportIds?): ReportIds? {
        val profile = getCurrentProfile() ?: return null

        val timestampNow = currentTimestamp()
        val homePage = standStorage.getHomePage()
        val startId = generateId()
        val endId = generateId()
        // The pair id is resolved synchronously. This may remove entries from reportsCache even if
        // the later template fetch fails.
        val usedPairId = resolvePairId(pairIds)

        repository.getLessonTemplateInfo(conduction.lessonTemplateId.toLong())
            .retryWhen(RetryWhen.matches { isSslExceptionForLesson(it) })
            .observeOn(schedulerProvider.getSingleScheduler())
            .subscribe({ shortLessonTemplateInfo ->
                saveLessonReportPair(
                    startReportUUID = startId,
                    user = profile,
                    conduction = conduction,
                    timestamp = timestampNow,
                    homePage = homePage,
                    reportPairUUID= usedPairId,
                    endReportUUID = endId,
                    shortLessonTemplateInfo = shortLessonTemplateInfo
                )
            }, { e1 ->
                logLessonPairSaveError(e1)
            })

        return ReportIds().apply {
            this.pairId = usedPairId
            this.startId = startId
            this.endId = endId
        }
    }

    /**
     * Saves a single TestStatement per call, synchronously, with no pending end report. When body
     * is true it marks a test start; when false it closes the last started test.
     */
    fun saveTestReport(
        appVersionCode: Long,
        kpiPeriodSpecCode: Long,
        kpiPeriodUkCode: Long,
        specName: String,
        startType: TestStatement.StartType,
        attemptCode: String?,
        kpiPeriodSpecGuid: Int?,
        testScore: Int,
        testType: TestStatement.TestType,
        body: Boolean
    ) {
        val profile = getCurrentProfile() ?: return

        val timestampNow = currentTimestamp()
        val homePage = standStorage.getHomePage()
        // Example: a start call sets pair P and time T1. A later end call with body = false reuses
        // P and T1 as its start time and stamps its own time as the end.
        val pairUuid = if (body) generateId() else lastStartTestPairUuid
        val startTimestamp = if (body) timestampNow else lastStartTestTimestamp
        val recipeGuid = generateId()

        // A test end with no prior start in this instance is logged and dropped.
        if (pairUuid == null || startTimestamp == null) {
            AppLogger.warn(
                "Отсутствовали параметры lastStartTestPairUuid или lastStartTestTimestamp, не отправляем отчёт о завершении теста",
                "LRS_STATISTICS"
            )
            return
        }

        if (body) {
            lastStartTestPairUuid = pairUuid
            lastStartTestTimestamp = timestampNow
        }

        // When attemptCode is present, it is parsed to Int and passed in the startTime position. A
        // null attemptCode gives null.
        val startTime = attemptCode?.toInt()
        val statement = TestStatement(
            startType, startTime, kpiPeriodSpecGuid,
            recipeGuid, profile, startTimestamp,
            timestampNow, homePage, pairUuid,
            body, appVersionCode, kpiPeriodSpecCode,
            kpiPeriodUkCode, specName,
            testScore, testType
        )

        // Saved on the caller's thread. Whether it is sent depends on the status TestStatement
        // sets, since the send skips WAIT.
        dataSource.saveReport(statement, timestampNow, ReportType.TEST.name)
    }

    /**
     * Returns "invalid_id" when there is no non-guest profile. Otherwise it returns the end id,
     * which must later be passed to finishOpenReport.
     */
    fun startTextbookReport(entry: ContentEntry, version: String, type: BookType): String {
        val profile = getCurrentProfile() ?: return "invalid_id"

        val timestampNow = currentTimestamp()
        val homePage = standStorage.getHomePage()
        val startId = generateId()
        val pairId = generateId()
        val endId = generateId()

        Completable.fromAction {
            saveTextbookReports(
                startReportUUID = startId, user = profile, entry = entry, version = version,
                type = type, timestamp = timestampNow, homePage = homePage, reportPairUUID = pairId,
                endReportUUID = endId
            )
        }
            .subscribeOn(schedulerProvider.getSingleScheduler())
            .subscribe({}, { e1 ->
                logTextbookSaveError(e1)
                })

        return endId
    }

    /**
     * Reads the stored reports, drops WAIT ones, groups the rest (10 is passed to buffer) and skips
     * empty groups. Each group is posted with retry on SSLException and then deleted from the
     * store. A call made while a send is in progress does nothing.
     */
    @SuppressLint("CheckResult")
    fun sendStatisticsReports() {
        if (sendingInProgress.compareAndSet(false, true)) {
            dataSource.getAllReports()
                .toFlowable()
                .subscribeOn(schedulerProvider.getIoScheduler())
                .flatMapIterable { it }
                .filter { it.status != ReportStatus.WAIT.name }
                .buffer(10)
                .filter { it.isNotEmpty() }
                .flatMapSingle { postReports(it).retryWhen(RetryWhen.matches { e1 -> isSslExceptionForSend(e1) }) }
                .doFinally { sendingInProgress.set(false) }
                .observeOn(schedulerProvider.getSingleScheduler())
                .subscribe(
                    {it -> sendReports(it) }, {
                e1 ->
                logSendError(e1)
                }
                )
        }
    }

    /**
     * Passes StatisticsSenderJobService with a 15-minute and a 5-minute value, an UNMETERED
     * constraint, and EXPONENTIAL with 1 minute. The request is tagged and named
     * "LRS_STATISTICS_PROCESSOR".
     */
    fun schedulePeriodicSending() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.UNMETERED)
            .build()

        val work = PeriodicWorkRequest.Builder(StatisticsSenderJobService::class.java,
            15, TimeUnit.MINUTES, 5, TimeUnit.MINUTES)
            .addTag("LRS_STATISTICS_PROCESSOR")
            .setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL, 1, TimeUnit.MINUTES)
            .setConstraints(constraints)
            .build()

        val workManager = WorkManager.getInstance(context)
        // Uses the same name with REPLACE, so repeated calls reuse one named entry rather than
        // adding more.
        workManager.enqueueUniquePeriodicWork("LRS_STATISTICS_PROCESSOR", ExistingPeriodicWorkPolicy.REPLACE, work)

    }
    /**
     * Deleting the posted batch is what stops it from being read and posted again by the next
     * sendStatisticsReports.
     */
    private fun sendReports(list: List<LrsReportWrapper>) {
        dataSource.deleteReports(list)
    }

    private fun logSendError(e1: Throwable) {
        AppLogger.error(
            "Failed to send statistics reports: ", e1, "LRS_STATISTICS"
        )
    }

    private fun logWaitTimestampError(e1: Throwable) {
        AppLogger.debug("Ошибка при обновлении timestamp для отчетов со статусом WAIT", e1, "LRS_STATISTICS")
    }

    /**
     * Builds the JSON array text by joining the stored jsonBody strings, with no parsing. For
     * example, bodies {a} and {b} give "[{a},{b}]".
     */
    private fun serializeReports(list: List<LrsReportWrapper>): String {
        val jsonBodies = list.map { it.jsonBody }
        return jsonBodies.joinToString(separator = ",", prefix = "[", postfix = "]")
    }

    /**
     * Priority order: the caller's pairId, then the pair UUID of the latest cached
     * "participatedinlesson" report, then a fresh generateId.
     */
    private fun resolvePairId(ids: ReportIds?): String {
        ids?.pairId?.let { return it }
        // Timestamps are parsed with the same pattern currentTimestamp writes, so the latest
        // report is found by time and not by string order.
        synchronized(reportsCache) { if (reportsCache.isNotEmpty()) {
            // Берём все репорты, содержащие "participatedinlesson" в jsonBody,
            // Берём самый поздний среди них по timestamp,
            // Удаляем все participated репорты из списка.
            val participatedReports = reportsCache.asSequence()
                .filter { it.jsonBody.contains("participatedinlesson") }
            val latestParticipatedReport = participatedReports
                .maxByOrNull { LocalDateTime.parse(it.timestamp, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")) }
            // All participated reports are removed, not just the latest, so a later call finds
            // none and falls back to a new id.
            reportsCache.removeAll(participatedReports)

            // The body is parsed with Gson as ReportStatement. If parsing yields no pair UUID, the
            // code falls through to a new id.
            latestParticipatedReport?.jsonBody
                ?.let { gson.fromJson(it, ReportStatement::class.java).getContext().registration }
                ?.let { return it }
        } }
        return generateId()
    }

    /**
     * The timestamp is built from the "UTC" zone and the pattern "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
     * the same pattern resolvePairId parses.
     */
    private fun currentTimestamp(): String =
        LocalDateTime.now(ZoneId.of("UTC"))
            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))

    /**
     * Guests get a demo session. Other users reuse the session stored in their login data, or
     * create one from the stored login and password hashes.
     */
    private fun requestSession2(profileId: Int, type: Profiles.UserType): Single<SessionDTO> {
        // 0 is also the default returned by getProfileId, so having no stored profile ends here.
        if (profileId == 0) return Single.error(NoSuchElementException())

        val req =
            if (type == Profiles.UserType.GUEST) repository.createDemoSession()
            else loginRepository.value.getLoginData(profileId).flatMap { loginData ->
                loginData.getSession()?.let { Single.just(it) }
                    ?: repository.createSession(
                        RequestSessionDTO(
                            loginData.login, loginData.passwordHash, loginData.passwordHashNoSalt)
                    )
            }
        return req
    }

    private fun generateUuid(): String = UUID.randomUUID().toString()

    /**
     * These three predicates are the retry conditions: only SSLException is retried, and any other
     * error reaches the logging callback.
     */
    private fun isSslException(e1: Throwable): Boolean = e1 is SSLException
    private fun isSslExceptionForLesson(e1: Throwable): Boolean = e1 is SSLException
    private fun isSslExceptionForSend(e1: Throwable): Boolean = e1 is SSLException

    /**
     * Only the exception message is logged here, not the throwable.
     */
    private fun logLessonSaveError(e1: Throwable) {
        AppLogger.warn("Failed to save lesson reports: ${e1.message}", "LRS_STATISTICS")
    }

    private fun logLessonPairSaveError(e1: Throwable) {
        AppLogger.warn("Failed to save lesson reports: ${e1.message}", "LRS_STATISTICS")
    }

    private fun logLoginSaveError(e1: Throwable){
        AppLogger.debug(
            "Ошибка при создания отчета LoginLogout",
            e1,
            "LRS_STATISTICS"
        )
    }

    private fun logMaterialSaveError(e1: Throwable){
        AppLogger.debug(
            "Ошибка при создания отчета MaterialView",
            e1,
            "LRS_STATISTICS"
        )
    }

    private fun logTextbookSaveError(e1: Throwable){
        AppLogger.debug(
            "Ошибка при создания отчета TextbookContentEntry",
            e1,
            "LRS_STATISTICS"
        )
    }

    /**
     * The end report is put into pendingReports before either save. A save failure therefore still
     * leaves the end report in the map.
     */
    private fun saveLessonReports(
        startReportUUID: String, user: UserProfile, conduction: GalriVia,
        timestamp: String, homePage: String, reportPairUUID: String, endReportUUID: String,
        shortLessonTemplateInfo: ShortLessonTemplateMaterialInfoDTO
    ) {
        val startReport = Statement(
            startReportUUID, user, conduction, shortLessonTemplateInfo,
            timestamp, homePage, reportPairUUID, true, ReportStatus.READY
        )
        val endReport = Statement(
            endReportUUID, user, conduction, shortLessonTemplateInfo,
            timestamp, homePage, reportPairUUID, false, ReportStatus.WAIT
        )

        pendingReports[endReport.id] = endReport

        dataSource.saveReport(startReport, timestamp, ReportType.LESSON.name)
        dataSource.saveReport(endReport, timestamp, ReportType.LESSON.name)
    }

    /**
     * Same as saveLessonReports but builds ReportStatement objects, the type resolvePairId parses
     * back from cached JSON.
     */
    private fun saveLessonReportPair(
        startReportUUID: String, user: UserProfile, conduction: GalriVia,
        timestamp: String, homePage: String, reportPairUUID: String, endReportUUID: String,
        shortLessonTemplateInfo: ShortLessonTemplateMaterialInfoDTO
    ) {

        val startReport = ReportStatement(
            startReportUUID, user, conduction, shortLessonTemplateInfo,
            timestamp, homePage, reportPairUUID, true, ReportStatus.READY)

        val endReport = ReportStatement(
            endReportUUID, user, conduction, shortLessonTemplateInfo,
            timestamp, homePage, reportPairUUID, false, ReportStatus.WAIT)

        pendingReports[endReport.id] = endReport

        dataSource.saveReport(startReport, timestamp, ReportType.LESSON.name)
        dataSource.saveReport(endReport, timestamp, ReportType.LESSON.name)
    }

    /**
     * The end report was already placed in pendingReports by startLoginLogoutReport before this
     * runs.
     */
    private fun saveLoginLogoutReports(startReport: XapiStatement, timestamp: String, endReport: Reportable) {
        dataSource.saveReport(startReport, timestamp, ReportType.LOGIN.name)
        dataSource.saveReport(endReport, timestamp, ReportType.LOGIN.name)
    }

    /**
     * Both reports receive curTime twice, and the start and end reports share the same pair UUID.
     */
    private fun saveMaterialViewReports(
        material: DetailedMaterial, startReportUUID: String,
        user: UserProfile, curTime: String, homePage: String, pairUUID: String,
        endReportUUID: String
    ) {
        val startReport = XapiStatement2(material, startReportUUID, user, curTime, curTime, homePage, pairUUID, true, ReportStatus.READY)
        val endReport = XapiStatement2(material, endReportUUID, user, curTime, curTime, homePage, pairUUID, false, ReportStatus.WAIT)

        pendingReports[endReport.id] = endReport

        dataSource.saveReport(startReport, curTime, ReportType.VIEW_MATERIAL.name)
        dataSource.saveReport(endReport, curTime, ReportType.VIEW_MATERIAL.name)
    }

    private fun saveTextbookReports(
        startReportUUID: String, user: UserProfile, entry: ContentEntry,
        version: String, type: BookType, timestamp: String, homePage: String,
        reportPairUUID: String, endReportUUID: String
    ) {
        val startReport = ParagraphStatement(startReportUUID, user, entry, version, type, timestamp, homePage, reportPairUUID, true, ReportStatus.READY)

        val endReport = ParagraphStatement(endReportUUID, user, entry, version, type, timestamp, homePage, reportPairUUID, false, ReportStatus.WAIT)

        // Keyed by the end UUID passed in, which finishOpenReport later looks up via the id
        // returned from startTextbookReport.
        pendingReports[endReportUUID] = endReport

        dataSource.saveReport(startReport, timestamp, ReportType.TEXTBOOK.name)
        dataSource.saveReport(endReport, timestamp, ReportType.TEXTBOOK.name)
    }

}
