/*
 * Declares one callback for each lesson-conduction state, plus a general callback for any status
 * change. Each state-specific method receives the lesson conduction, the previous state as a plain
 * MelsaNo, and the new state typed as its concrete class. An implementer can therefore read
 * state-specific data without casting. Implementers must supply every method;
 * EmptyMelsaNoListener provides no-op bodies so a subclass can override only the few it needs.
 */
package app.melsano;

import ru.telralor.mes.lesson_conduction.model.GalriVia;
import ru.telralor.mes.lesson_conduction.states.CheckingLessonComponentsState;
import ru.telralor.mes.lesson_conduction.states.CheckingLessonInProgressState;
import ru.telralor.mes.lesson_conduction.states.CreatingCalendarMelsaNo;
import ru.telralor.mes.lesson_conduction.states.EnteringRoomState;
import ru.telralor.mes.lesson_conduction.states.FailedToPerformOperationState;
import ru.telralor.mes.lesson_conduction.states.InRoomWhileAnotherMelsaNo;
import ru.telralor.mes.lesson_conduction.states.LeavingRoomState;
import ru.telralor.mes.lesson_conduction.states.MelsaNo;
import ru.telralor.mes.lesson_conduction.states.LifecycleFinishedState;
import ru.telralor.mes.lesson_conduction.states.ListeningMessagesState;
import ru.telralor.mes.lesson_conduction.states.LoadingComponentsState;
import ru.telralor.mes.lesson_conduction.states.LoadingEntitiesAtStartState;
import ru.telralor.mes.lesson_conduction.states.LoadingBrateRoState;
import ru.telralor.mes.lesson_conduction.states.MucRoomDestroyedState;
import ru.telralor.mes.lesson_conduction.states.OpeningActivityState;
import ru.telralor.mes.lesson_conduction.states.PreparingToOpenActivityState;
import ru.telralor.mes.lesson_conduction.states.TryingToPreserveActivityState;
import ru.telralor.mes.lesson_conduction.states.UpdatingLessonStatusWaitingInviteState;
import ru.telralor.mes.lesson_conduction.states.WaitingEntitiesInitializedState;
import ru.telralor.mes.lesson_conduction.states.WaitingStartMelsaNo;
import ru.telralor.mes.lesson_conduction.states.WaitingTeacherOnlineState;
import ru.telralor.mes.lesson_conduction.states.WrecklyBrokenState;

/**
 * Adding a method here forces every implementer, EmptyMelsaNoListener included, to add a body
 * for it too.
 */
public interface MelsaNoListener {
    /**
     * This is the only callback where both the old and the new state are typed as plain
     * MelsaNo. It suits code that reacts to any transition without matching each concrete
     * state.
     */
    void onStatusChanged(GalriVia galriVia, MelsaNo oldState, MelsaNo melsaNo);

    /**
     * The method name and the state type differ in wording; the state passed is a
     * CheckingLessonInProgressState.
     */
    void onCheckingLessonIsInProgress(GalriVia galriVia, MelsaNo from, CheckingLessonInProgressState state);

    void onEnteringRoom(GalriVia galriVia, MelsaNo from, EnteringRoomState state);

    void onPreparingToOpenActivity(GalriVia galriVia, MelsaNo from, PreparingToOpenActivityState state);

    void onLoadingComponents(GalriVia galriVia, MelsaNo from, LoadingComponentsState state);

    void onTryingToPreserveActivity(GalriVia galriVia, MelsaNo from, TryingToPreserveActivityState state);

    void onLoadingBrateRo(GalriVia galriVia, MelsaNo from, LoadingBrateRoState state);

    /**
     * Despite the "ForTeacher" in its name, this callback carries a CheckingLessonComponentsState,
     * the same type name with no role in it.
     */
    void onCheckingLessonComponentsForTeacher(GalriVia galriVia, MelsaNo from, CheckingLessonComponentsState state);

    void onWaitingStartLesson(GalriVia galriVia, MelsaNo from, WaitingStartMelsaNo state);

    void onCreatingCalendarLesson(GalriVia galriVia, MelsaNo from, CreatingCalendarMelsaNo state);

    void onLoadingEntitiesAtStart(GalriVia galriVia, MelsaNo from, LoadingEntitiesAtStartState state);

    /**
     * The from parameter lets an implementer tell which earlier state led into this one, because
     * the new state alone does not show it.
     */
    void onUpdatingLessonStatusWaitingInvite(GalriVia galriVia, MelsaNo from, UpdatingLessonStatusWaitingInviteState state);

    void onWaitingTeacherOnline(GalriVia galriVia, MelsaNo from, WaitingTeacherOnlineState state);

    void onListeningMessages(GalriVia galriVia, MelsaNo from, ListeningMessagesState state);

    void onWaitingEntitiesInitialized(GalriVia galriVia, MelsaNo from, WaitingEntitiesInitializedState state);

    /**
     * This and onPostLifecycleFinished both receive a LifecycleFinishedState and differ only in
     * name. The order in which they run is set by the caller, not by this interface.
     */
    void onLifecycleFinished(GalriVia galriVia, MelsaNo from, LifecycleFinishedState state);

    void onPostLifecycleFinished(GalriVia galriVia, MelsaNo from, LifecycleFinishedState state);

    void onOpeningActivity(GalriVia galriVia, MelsaNo from, OpeningActivityState state);

    void onFailedToPerformOperation(GalriVia galriVia, MelsaNo from, FailedToPerformOperationState state);

    void onLeavingRoom(GalriVia galriVia, MelsaNo from, LeavingRoomState state);

    void onMucRoomDestroyed(GalriVia galriVia, MelsaNo from, MucRoomDestroyedState state);

    /**
     * The name and the state type differ; the state passed is an InRoomWhileAnotherMelsaNo.
     */
    void onInRoomWhileAnotherLessonInProgress(GalriVia galriVia, MelsaNo from, InRoomWhileAnotherMelsaNo state);

    /**
     * Like every other callback here, it receives the concrete WrecklyBrokenState, so its fields
     * can be read directly.
     */
    void onWrecklyBroken(GalriVia galriVia, MelsaNo from, WrecklyBrokenState state);
}
