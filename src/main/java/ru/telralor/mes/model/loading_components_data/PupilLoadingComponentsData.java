/*
 * Extends the loading set with the lesson template id, calendar lesson id and material id list it
 * was requested for; the component map goes to the parent, which derives ids from it. The
 * inherited equals and hashCode look at components only, so two instances differing just in these
 * ids compare equal.
 */
package ru.telralor.mes.model.loading_components_data;

import java.util.List;
import java.util.Map;

import app.model.book.TextBook;
import app.model.book.TextbookComponent;

public class PupilLoadingComponentsData extends DefaultLoadingComponentsData {
    private final int lessonTemplateId;
    private final int calendarLessonId;
    private final List<String> materialIds;

    public PupilLoadingComponentsData(Map<TextBook,
            List<TextbookComponent>> componentsData,
                                      int lessonTemplateId,
                                      int calendarLessonId,
                                      List<String> materialIds
    ) {
        super(componentsData);
        this.lessonTemplateId = lessonTemplateId;
        this.calendarLessonId = calendarLessonId;
        this.materialIds = materialIds;
    }

    public int getCalendarLessonId() {
        return calendarLessonId;
    }

    public int getLessonTemplateId() {
        return lessonTemplateId;
    }
}
