/*
 * Lesson state for the teacher's component check in the PREPARING_TO_ENTER phase, with its text
 * taken from app resources. isAllowedAfter accepts a predecessor by its state type and the
 * conduction scenario. For some predecessors it also casts to the concrete state class and reads a
 * detail field from it.
 */
package ru.telralor.mes.lesson_conduction.states;

import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.lesson_conduction.model.GalriVia;
import ru.telralor.mes.utils.CollectionUtils;

public class CheckingLessonComponentsState extends MelsaNo {

    @Override
    public boolean isAllowedAfter(MelsaNo previousState, GalriVia context) {
        MelsaNoType previousStateType = previousState.getState();
        GalriVia.Scenario scenario = context.getScenario();
        switch (previousStateType) {
            case LOADING_COMPONENTS:
                // From component loading, only the teacher relogin reconnect scenario may come
                // here.
                return scenario == GalriVia.Scenario.RECONNECTING_AFTER_RELOGIN_TEACHER
                        ;
            // Start-button flows always pass, while other scenarios pass only when the in-progress
            // check ran at AFTER_DOWNLOADING_COMPONENTS; for example, RECEIVED_INVITE_TEACHER with
            // where DEFAULT gives false. The cast relies on this type being reported by
            // CheckingLessonInProgressState.
            case CHECKING_LESSON_IS_IN_PROGRESS:
                // Бывает два одинаковых по состоянию перехода, но на разных этапах
                // Поэтому смотрим именно то, что нам пришло
                return (scenario == GalriVia.Scenario.START_LESSON_BUTTON)
                        || (((CheckingLessonInProgressState) previousState).getWhere()
                        == CheckingLessonInProgressState.LessonCheckStage.AFTER_DOWNLOADING_COMPONENTS);
            case LIFECYCLE_FINISHED:
                LifecycleFinishedState.FinishReason reason = ((LifecycleFinishedState) previousState).getReason();
                // Both lists must match: START_LESSON_BUTTON finished with
                // SHOW_COMPONENTS_LOADING_DIALOG passes, but the same scenario finished with
                // LESSON_NOT_IN_PROGRESS does not.
                return (CollectionUtils.containsEnum(scenario, new GalriVia.Scenario[]{
                        GalriVia.Scenario.START_LESSON_BUTTON,
                        GalriVia.Scenario.RECEIVED_INVITE_TEACHER,
                        GalriVia.Scenario.RECONNECTING_AFTER_RELOGIN_TEACHER
                }) && CollectionUtils.containsEnum(reason, new LifecycleFinishedState.FinishReason[]{
                        LifecycleFinishedState.FinishReason.FAILED_TO_CHECK_LESSON_COMPONENTS_FOR_TEACHER,
                        LifecycleFinishedState.FinishReason.SHOW_COMPONENTS_LOADING_DIALOG
                }));
            case FAILED_TO_PERFORM_OPERATION:
                FailedToPerformOperationState.OperationKind operationKind = ((FailedToPerformOperationState) previousState).getWhich();
                // Retries after a failed component check or a failed room entry, whatever the
                // scenario.
                return CollectionUtils.containsEnum(operationKind, new FailedToPerformOperationState.OperationKind[]{
                        FailedToPerformOperationState.OperationKind.CHECKING_LESSON_COMPONENTS_FOR_TEACHER,
                        FailedToPerformOperationState.OperationKind.ENTERING_ROOM
                });
            case ENTERING_ROOM:
                // Any scenario except START_LESSON_BUTTON may come here from room entry.
                return (scenario != GalriVia.Scenario.START_LESSON_BUTTON);
            case PREPARING_TO_OPEN_ACTIVITY:
                // From PREPARING_TO_OPEN_ACTIVITY this state is allowed only when the conduction
                // is a preview.
                return (context.isPreview());
            default:
                return false;
        }
    }

    @Override
    public Phase getPhase() {
        return Phase.PREPARING_TO_ENTER;
    }

    @Override
    public MelsaNoType getState() {
        return MelsaNoType.CHECKING_LESSON_COMPONENTS_FOR_TEACHER;
    }

    @Override
    public String getText() {
        return App.getAppResources().getString(R.string.lesson_checking_lesson_components_for_teacher);
    }
}
