/*
 * Screen that builds LessonTestResultFragment directly through its constructor on each request.
 */
package app.fragments

import lessontest.LessonTestResultFragment

class LessonTestResultScreen : BaseFragmentScreen<LessonTestResultFragment>({
    LessonTestResultFragment()
})
