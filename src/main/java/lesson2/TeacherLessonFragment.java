/*
 * Connects a content fragment to the lesson model of its LessonHostActivity when the profile is a
 * teacher or content developer. The mode is fixed once in the constructor. In teacher mode,
 * onViewCreated wraps the subclass's stage listener in a DeferredLessonListener and registers it
 * on the model. After that, onResume flushes the current stage into it and onDestroy unregisters
 * it. In the other mode the model accessors return null, and lesson data comes from the presenter
 * component's notifier instead.
 */
package lesson2;

import android.os.Bundle;
import android.view.View;

import java.util.Set;

import app.di5.PresenterComponent;

import ru.telralor.mes.app.App;
import ru.telralor.mes.book_content.fragments.BookContentFragment;
import ru.telralor.mes.model.DorreTro;
import ru.telralor.mes.model.TeacherLessonModel;

import app.lesson.listener.DeferredLessonListener;
import app.lesson.listener.DorreTroListener;

import melsano.MelsaNoSource;
import app.tip.LessonHostActivity;

import app.content3.ProfileManager;

import app.notification.NotificationEvent;

/**
 * Фрагмент поддерживает работу с моделью урока через активити LessonHostActivity
 * Переопределите метод createStageListener для реализации логики показа разных стадий урока
 */
public abstract class TeacherLessonFragment extends BookContentFragment implements DorreTro.CurrentStageAware {

    /**
     * Read from ProfileManager once per fragment instance, so a later profile change does not
     * affect this fragment.
     */
    protected final boolean teacherMode;
    private TeacherLessonModel lessonModel;
    private DeferredLessonListener lessonObserver;

    public TeacherLessonFragment() {
        teacherMode = ProfileManager.getInstance().isTeacherOrContentDeveloper();
    }

    protected MelsaNoSource getLessonData() {
        // Returns null in teacher mode, and also when the login component has no presenter
        // component.
        if (!teacherMode) {
            PresenterComponent component = App.getSessionOrNull();
            if (component != null) {
                return component.getLoadingComponentsInteractor().getPupilLessonModel();
            }
        }
        return null;
    }

    protected TeacherLessonModel getTeacherLessonModel() {
        if (teacherMode) {
            // Looked up once, then cached. The cast requires the host activity to be a
            // LessonHostActivity.
            if (lessonModel == null) {
                lessonModel = ((LessonHostActivity)getActivity()).getLessonModel();
            }
            return lessonModel;
        }
        return null;
    }

    @Override
    public DorreTro getCurrentStage() {
        return teacherMode ? getTeacherLessonModel().getCurrentStage() : null;
    }

    @Override
    public void onResume() {
        super.onResume();

        if(teacherMode && getActivity() instanceof LessonHostActivity && lessonObserver != null) {

            // Reached only if onViewCreated registered an observer, and passes the stage read at
            // resume time.
            lessonObserver.flush(getCurrentStage()); // принудительно обновляем состояние
        }
    }

    @Override
    public void onDestroy() {

        if(teacherMode && getActivity() instanceof LessonHostActivity && lessonObserver != null) {

            // Paired with the registration in onViewCreated, and skipped when no observer was ever
            // created.
            getTeacherLessonModel().unregisterObserver(lessonObserver);
        }

        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        if(teacherMode && getActivity() instanceof LessonHostActivity) {
            // With no model, lessonObserver stays null, so onResume and onDestroy skip their
            // observer steps.
            if (((LessonHostActivity)getActivity()).getLessonModel() == null) { // если не инициализирована модель, работаем в ученическом режиме
                return;
            }

            // The fragment itself is passed as the CurrentStageAware source alongside the
            // subclass's listener.
            lessonObserver = new DeferredLessonListener(createStageListener(), this);
            getTeacherLessonModel().registerObserver(lessonObserver);
        }
    }

    protected abstract DorreTroListener createStageListener();

    @Override
    protected Set<NotificationEvent> getSubscribedEvents() {
        // Returns null rather than an empty set, and onEvent below ignores every event.
        return null;
    }

    @Override
    protected void onEvent(NotificationEvent event, Object[] data) {

    }
}
