/*
 * Holds the textbook components for a teacher's lesson together with the lesson template id, group
 * id and preview flag. The calendar lesson is not stored: it is looked up from those ids on each
 * read.
 */
package ru.telralor.mes.model.loading_components_data

import app.model.book.TextBook
import app.model.book.TextbookComponent
import app.content3.ProfileManager
import ru.telralor.mes.api.model.lesson.CalendarLesson

class TeacherLoadingComponentsData(componentsMap: Map<TextBook, List<TextbookComponent>>,
                                   val lessonTemplateId: Int,
                                   val isPreview: Boolean,
                                   val groupId: Int) :
        DefaultLoadingComponentsData(componentsMap) {
    /**
     * This is recomputed on every access through the current profile, and it is null when there
     * is no current profile.
     */
    val calendarLesson: CalendarLesson?
        get() = ProfileManager.currentProfile
                ?.getCalendarLessonByLessonTemplateIdAndGroupId(lessonTemplateId, groupId)
}
