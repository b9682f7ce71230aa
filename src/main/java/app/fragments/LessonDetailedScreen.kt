/*
 * Screen that builds LessonDetailedFragment for the given id on each request.
 */
package app.fragments

import app.detail.ui.LessonDetailedFragment

class LessonDetailedScreen(id: Long) : BaseFragmentScreen<LessonDetailedFragment>({
    LessonDetailedFragment.newInstance(id)
})
