/*
 * Screen that builds LessonTestFragment from the LessonTestData it is given, creating the fragment
 * again on each request.
 */
package app.fragments

import lesson.test.ui.LessonTestFragment
import ru.telralor.mes.lesson_conduction.lesson_test.core.model.LessonTestData

class LessonTestScreen(lessonTestData: LessonTestData) : BaseFragmentScreen<LessonTestFragment>({
    LessonTestFragment.newInstance(lessonTestData)
})
