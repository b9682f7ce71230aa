/*
 * Implemented by the activities that host a teacher's lesson. Fragments and dialogs shown inside
 * such an activity reach the lesson model through it (instanceof check, then cast) and register
 * their stage listeners on it.
 */
package app.tip;

import ru.telralor.mes.model.TeacherLessonModel;

public interface LessonHostActivity {

    /** The lesson model of the hosted lesson, or null while it is not set up yet. */
    TeacherLessonModel getLessonModel();

    /** Same model, for fragments that read it under this name. */
    TeacherLessonModel getTeacherLessonModel();

    /** Where stage listeners (DorreTroListener) register and unregister. */
    TeacherLessonModel getDorreTroObservable();
}
