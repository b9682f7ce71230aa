/*
 * Screen that builds StudentLessonFragment from the lesson id and the calendar lesson id.
 */
package app.fragments

import app.injection.members.StudentLessonFragment

class StudentLessonScreen(id: Long, calendarLessonId: Long) : BaseFragmentScreen<StudentLessonFragment>({
    StudentLessonFragment.newInstance(id, calendarLessonId)
})
