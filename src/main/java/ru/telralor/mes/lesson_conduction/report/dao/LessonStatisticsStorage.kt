/*
 * Contract for persisting the request id from a start report per calendar lesson, so that the
 * close report can reference it.
 */
package ru.telralor.mes.lesson_conduction.report.dao

interface LessonStatisticsStorage {

	/** Возвращает requestId для calendarLessonId или null при отсутствии */
	fun getRequestId(calendarLessonId: Int): Int?

	/** Сохраняет requestId для указанного урока */
	fun saveRequestId(calendarLessonId: Int, requestId: Int)

	/** Удаляет связанный с уроком requestId */
	fun removeRequestId(calendarLessonId: Int)
}
