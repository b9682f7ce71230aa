/*
 * Stores request ids in the private "statistics" SharedPreferences, keyed by the calendar lesson
 * id as a string. Writes use apply, so they persist asynchronously.
 */
package ru.telralor.mes.lesson_conduction.report.dao

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class PrefLessonStatisticsStorage(context: Context) : LessonStatisticsStorage {

	private val preferences: SharedPreferences
			= context.getSharedPreferences("statistics", Context.MODE_PRIVATE)

	override fun getRequestId(calendarLessonId: Int): Int? {
		// -1 marks absence, so a stored requestId of -1 also reads as null.
		return preferences.getInt(calendarLessonId.toString(), -1).takeIf { it != -1 }
	}

	override fun saveRequestId(calendarLessonId: Int, requestId: Int) {
		preferences.edit()
				.putInt(calendarLessonId.toString(), requestId)
				.apply()
	}

	override fun removeRequestId(calendarLessonId: Int) {
		preferences.edit()
				.remove(calendarLessonId.toString())
				.apply()
	}
}
