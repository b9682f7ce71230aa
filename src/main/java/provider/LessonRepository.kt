/*
 * Fetches calendar lessons and lesson templates from LessonApi and runs each result through
 * applyApiDefaults. A template can come with its textbooks: the ids of used materials of type
 * BookVersion are fetched in one comma-joined request and combined with the ids of loaded bases.
 * Each version is then built with fromVersion, handed to the textbook cache, and set on the
 * converted template. A status change is tracked in LessonStatusStore while its request runs. Its
 * outcome, either the lesson or a wrapped error, is emitted to the store's stream, and a
 * successful lesson is also written into the current profile.
 */
package provider

import api.LessonApi
import app.model.book.TextBook
import app.model.book.TextbookComponent
import app.calendar2.CalendarLessonStatusUpdateResult
import app.textbook.TextbookCache
import dependencies.BaseAndVersionLoader
import extensions.applyApiDefaults
import ext.rx.filterResults
import ext.rx.zipWithDependent
import ext.rx.mapResults
import api2.HttpUtils
import api2.UrlUtils
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import app.logging.AppLogger
import io.reactivex.rxkotlin.Singles
import app.book.fromVersion
import app.book.toLessonTemplate
import app.book.validateForHudlit
import io.reactivex.disposables.Disposable
import app.content3.ProfileManager
import ru.telralor.mes.api.model.lesson.CalendarLesson
import ru.telralor.mes.library.core.repository.model.LessonTemplateDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.UsedMaterialDTO
import ru.telralor.mes.model.LessonTemplate
import schedulers.SchedulerProvider
import java.io.UnsupportedEncodingException
import java.util.Date

class LessonRepository(
    private val lmsApiService: LessonApi,
    private val requestsStateController: LessonStatusStore,
    private val schedulerProvider: SchedulerProvider,
    private val profileManager: ProfileManager,
    private val bookProvider: TextbookCache,
    private val loadedBasesParser: BaseAndVersionLoader
) {
    private fun loadTemplateBooks(lessonTemplate: LessonTemplateDTO): Single<List<TextBook>> {
        // Materials with a null id or another type are filtered out first, so the !! below only
        // sees non-null ids.
        val bookVersionsIds = lessonTemplate.jsonContent
            ?.usedMaterials
            ?.filter { it.materialId != null && it.materialType == UsedMaterialDTO.MaterialType.BookVersion }
            ?.map { it.materialId!! }
            ?: emptyList()
        // With no book versions, neither base loading nor the version request is started.
        if (bookVersionsIds.isEmpty()) return Single.just(emptyList())
        // Base entries are kept only when their status is LOADED and reduced to baseId, so
        // fromVersion gets the ids of bases already loaded alongside each version DTO.
        return Singles.zip(
            loadedBasesParser.loadBaseAndVersions()
                .subscribeOn(schedulerProvider.singleScheduler)
                .filterResults { it.status == TextbookComponent.LoadStatus.LOADED }
                .mapResults { baseAndVersion -> baseAndVersion.baseId },
            lmsApiService.getBookVersions(bookVersionsIds.joinToString(","))
        ).map { (baseIds, versions) ->
            versions.map { dto -> dto.fromVersion(baseIds) }
        }
    }

    /**
     * Requests the template with both flags true; when the profile needs book versions,
     * validateForHudlit is given getBookVersionById as its lookup.
     */
    private fun getValidTemplate(id: Int): Single<LessonTemplateDTO> =
        lmsApiService.getLessonTemplate(id.toLong(), true, true)
            .flatMap { lessonTemplateDto ->
                if (profileManager.needsBookVersions()) {
                    lessonTemplateDto.validateForHudlit(lmsApiService::getBookVersion)
                } else Single.just(lessonTemplateDto)
            }

    // Mirrors the updated lesson into the cached user profile.
    private fun updateUserProfile(calendarLessonId: Int, calendarLesson: CalendarLesson) {
        // With no current profile, the safe calls skip both the lookup and the add.
        val calendarLessons = ProfileManager.currentProfile?.calendarLessons
        val foundLesson = calendarLessons?.find { it.id == calendarLessonId }
        if (foundLesson != null) {
            // Only the status of a cached lesson is replaced; its other cached fields stay as they
            // were.
            foundLesson.setNewStatus(calendarLesson.status)
        } else {
            // A lesson not yet cached is appended as a whole.
            calendarLessons?.add(calendarLesson)
        }
    }

    fun getStatusUpdates(): Observable<CalendarLessonStatusUpdateResult> = requestsStateController.getStatusObservable()

    /**
     * Goes through the batch call with a one-element list and takes its first entry; the fallback
     * lambda builds a DTO holding the id as a Long and an empty name.
     */
    fun getLessonTemplateName(id: Int): Single<LessonTemplateDTO.LessonTemplateNameDTO> =
        getLessonTemplateNames(listOf(id)).map { it.first() }
            .onErrorReturn {
                LessonTemplateDTO.LessonTemplateNameDTO(
                    id.toLong(),
                    ""
                )
            }

    /**
     * Ids are joined with commas in iteration order, so [3, 7] is sent as "3,7" and duplicates are
     * kept.
     */
    fun getLessonTemplateNames(ids: Collection<Int>): Single<List<LessonTemplateDTO.LessonTemplateNameDTO>> =
        lmsApiService.getLessonTemplateNames(ids.joinToString(",")).applyApiDefaults()

    /**
     * The status goes over the wire as its ordinal, so reordering the enum constants changes the
     * value sent.
     */
    fun updateLessonStatus(calendarLessonId: Int, status: CalendarLesson.Status): Disposable {
        // The info is a data class, so later removal matches by lessonId and status, not by
        // identity.
        val info = LessonStatusStore.CalendarLessonStatusUpdateInfo(calendarLessonId, status)
        val single =
            lmsApiService.updateCalendarLessonStatus(calendarLessonId, status.ordinal)
                .applyApiDefaults().observeOn(schedulerProvider.mainThreadScheduler)
        // The first lambda records the pending update and the next two both remove it, so either
        // path clears the entry.
        return single.doOnSubscribe {
            requestsStateController.addPendingUpdate(info)
        }.doOnSuccess {
            requestsStateController.removePendingUpdate(info)
        }.doOnError {
            requestsStateController.removePendingUpdate(info)
        }.subscribe(
            {
                // The success lambda receives the updated CalendarLesson, publishes it, then
                // mirrors it into the profile.
                requestsStateController.emitLesson(it)
                updateUserProfile(calendarLessonId, it)
            },
            {
                AppLogger.warn("Failed to update calendar lesson status: $it")
                // The cause is wrapped with the lesson id so stream subscribers can tell which
                // lesson failed.
                requestsStateController.emitError(CalendarLessonStatusUpdateException(calendarLessonId, it))
            }
        )
    }

    fun getLessonForDate(
        lessonTemplateId: Int,
        groupId: Int,
        subjectId: Int
    ): Single<CalendarLesson> {
        // The date is the current time formatted by HttpUtils.
        val dateStr = HttpUtils.dateFormat.format(Date())
        // Group 0 is a mono lesson, created without a group; any other value, negatives included,
        // is sent as the group.
        val single = if (groupId == CalendarLesson.MONO_GROUP_ID)
            lmsApiService.createCalendarLessonMono(lessonTemplateId, dateStr, subjectId)
        else
            lmsApiService.createCalendarLesson(lessonTemplateId, groupId, dateStr, subjectId)
        return single.applyApiDefaults()
    }

    fun getCalendarLessonById(calendarLessonId: Int): Single<CalendarLesson> =
        lmsApiService.getCalendarLesson(calendarLessonId).applyApiDefaults()

    fun getCalendarLessons(): Single<List<CalendarLesson>> =
        lmsApiService.getCalendarLessons().applyApiDefaults()

    /**
     * Ids are copied into a HashSet before encoding, so [5, 5, 2] becomes {5, 2} and the order is
     * not kept.
     */
    @Throws(UnsupportedEncodingException::class)
    fun getCalendarLessonsByIds(ids: Collection<Int>): Single<List<CalendarLesson>> =
        lmsApiService.getCalendarLessonsByIds(UrlUtils.encodeIds(HashSet(ids))).applyApiDefaults()

    fun getLessonTemplate(id: Int, needBooks: Boolean): Single<LessonTemplate> {
        if (needBooks) {
            // Books are added to the cache before conversion, then set on the template converted
            // for the profile's user type.
            return getValidTemplate(id).zipWithDependent { loadTemplateBooks(it) }.applyApiDefaults()
                .doOnSuccess { templateWithBooks ->
                    bookProvider.addTextbooks(templateWithBooks.second)
                }.map { (template, books) ->
                    template.toLessonTemplate(profileManager.userType).apply { setTextBooks(books) }
                }
        } else {
            // Without books, no base or version loading happens and no textbooks are set.
            return getValidTemplate(id).applyApiDefaults().map {
                it.toLessonTemplate(profileManager.userType)
            }
        }
    }

    fun getLessonTemplates(
        ids: Collection<Int>,
        needBooks: Boolean
    ): Single<List<LessonTemplate>> {
        // Each id starts its own getLessonTemplate call with the same needBooks flag.
        return Flowable.fromIterable(ids)
            .flatMap { templateId -> getLessonTemplate(templateId, needBooks).toFlowable() }
            .toList()
    }

    class CalendarLessonStatusUpdateException(
        val lessonId: Int,
        throwable: Throwable
    ) :
        Throwable(throwable)
}
