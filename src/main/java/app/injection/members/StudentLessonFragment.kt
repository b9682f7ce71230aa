/*
 * The pupil's screen of a running lesson, opened with the lesson id and the id of the calendar
 * lesson it belongs to.
 */
package app.injection.members

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.analytics.screen.AnalyticsTracker

class StudentLessonFragment : Fragment() {

    @JvmField
    var screenViewReporter: AnalyticsTracker? = null

    val lessonId: Long
        get() = requireArguments().getLong(ARG_LESSON_ID)

    val calendarLessonId: Long
        get() = requireArguments().getLong(ARG_CALENDAR_LESSON_ID)

    companion object {
        private const val ARG_LESSON_ID = "lesson_id"
        private const val ARG_CALENDAR_LESSON_ID = "calendar_lesson_id"

        @JvmStatic
        fun newInstance(lessonId: Long, calendarLessonId: Long): StudentLessonFragment =
            StudentLessonFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_LESSON_ID, lessonId)
                    putLong(ARG_CALENDAR_LESSON_ID, calendarLessonId)
                }
            }
    }
}
