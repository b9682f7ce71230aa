/*
 * Supplies a screen that builds PupilLessonContentFragment for one ContentEntry, which the creator
 * lambda captures and passes on.
 */
package app.fragments

import ru.telralor.mes.book_content.fragments.lesson.PupilLessonContentFragment
import ru.telralor.mes.book_content.model.ContentEntry

class PupilLessonContentProvider(entry: ContentEntry) :
    BaseFragmentScreen<PupilLessonContentFragment>({
        PupilLessonContentFragment.newInstance(entry)
    })
