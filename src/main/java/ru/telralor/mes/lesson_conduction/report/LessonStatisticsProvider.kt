/*
 * Listens to lesson state changes and reports lesson start and close to the API. When a lesson
 * reaches OPENING_ACTIVITY, a start report is posted and the returned requestId is stored per
 * calendar lesson id. When it reaches LIFECYCLE_FINISHED, that stored id is sent in a close report
 * and removed on success. setProfiles must be called first, because nothing is reported while no
 * user profile is set.
 */
package ru.telralor.mes.lesson_conduction.report

import androidx.compose.runtime.internal.StabilityInferred
import app.melsano.EmptyMelsaNoListener
import app.logging.AppLogger
import api.MesApiService
import ru.telralor.mes.lesson_conduction.model.GalriVia
import ru.telralor.mes.lesson_conduction.report.dao.LessonStatisticsStorage
import ru.telralor.mes.lesson_conduction.report.entity.LessonCloseReport
import ru.telralor.mes.lesson_conduction.report.entity.LessonStartReport
import ru.telralor.mes.lesson_conduction.states.MelsaNo
import ru.telralor.mes.lesson_conduction.states.MelsaNoType
import ru.telralor.mes.model.UserProfile
import app.migration.mos.mes.mvp.models.SchoolDTO

@StabilityInferred(parameters = 0)
class LessonStatisticsProvider(
	private val api: MesApiService,
	private val lessonStorage: LessonStatisticsStorage,
) : EmptyMelsaNoListener() {

	/**
	 * Set by setProfiles and cleared by resetProfiles; while it is null, all reporting is off.
	 */
	private var userProfile: UserProfile? = null
	private var school: SchoolDTO? = null

	fun setProfiles(userProfile: UserProfile, school: SchoolDTO?) {
		this.userProfile = userProfile
		this.school = school
	}

	fun resetProfiles() {
		userProfile = null
		school = null
	}

	override fun onStatusChanged(conduction: GalriVia, oldState: MelsaNo, newState: MelsaNo) {
		// Если профили не проинициализрованы — никаких отчетов
		if (userProfile == null) return

		// Any other transition is ignored.
		if (newState.state == MelsaNoType.OPENING_ACTIVITY) {
			startLesson(conduction)
		} else if (newState.state == MelsaNoType.LIFECYCLE_FINISHED) {
			closeLesson(conduction)
		}
	}

	/**
	 * Ids of zero or below become null in the start report: 0 gives null, 15 gives 15.
	 */
	private fun getCalendarLessonIdForReport(conduction: GalriVia): Int? = conduction.calendarLessonId.takeIf { it > 0 }

	private fun startLesson(conduction: GalriVia) {
		val userProfile = userProfile ?: return
		val lessonTemplate = userProfile.getLessonTemplateById(conduction.lessonTemplateId)
		val calendarLessonId = getCalendarLessonIdForReport(conduction)
		val subjectId = conduction.getSubjectId()
		val subject = userProfile.subjects.find { it.id == subjectId }
		val subjectName = subject?.name

		// Only a missing template blocks the report; a missing subject just sends a null name.
		if (lessonTemplate == null) {
			AppLogger.debug("Failed send start lesson report (lessonTemplate = " +
					"$lessonTemplate, subject = $subject)", LESSON_STATISTIC_TAG)
			return
		}
		AppLogger.debug("Send start lesson statistics for ${conduction.calendarLessonId}", LESSON_STATISTIC_TAG)

		// Preview is checked first, so a preview conduction gets Mono even when isMono is also
		// true.
		val startType =
				if (conduction.isPreview) {
					LessonStartReport.StartType.Mono
				} else if (conduction.isMono) {
					LessonStartReport.StartType.Board
				} else {
					LessonStartReport.StartType.Lesson
				}
		val report =
				LessonStartReport(
					userProfile,
					lessonTemplate,
					calendarLessonId = calendarLessonId,
					subjectId = subjectId,
					subjectName = subjectName,
					dto = school,
					startType = startType,
					startTime = System.currentTimeMillis(),
				)

		api.postLessonStartReport(report)
				.thenAsync(
						{ response ->
							val requestId = response.requestId
							if (requestId != null) {
								// The key is the raw calendarLessonId, which closeLesson reads
								// back. A response without a requestId leaves nothing to close.
								lessonStorage.saveRequestId(conduction.calendarLessonId, requestId)
							}
						},
						{ error -> AppLogger.error(error.message, error, LESSON_STATISTIC_TAG) },
				)
	}

	private fun closeLesson(conduction: GalriVia) {
		// With no stored requestId, for example because the start report failed or was never sent,
		// no close report is sent.
		val requestId = lessonStorage.getRequestId(conduction.calendarLessonId) ?: return

		AppLogger.debug("Send close lesson statistics for ${conduction.calendarLessonId}", LESSON_STATISTIC_TAG)

		val report = LessonCloseReport(requestId, System.currentTimeMillis())
		// The id is removed only on success, so after a failed close it stays stored for the same
		// lesson.
		api.postLessonCloseReport(report)
				.thenAsync(
						{ response -> lessonStorage.removeRequestId(conduction.calendarLessonId) },
						{ error -> AppLogger.error(error.message, error, LESSON_STATISTIC_TAG) },
				)
	}

	private companion object {
		const val LESSON_STATISTIC_TAG = "LESSON_STATISTICS"
	}
}
