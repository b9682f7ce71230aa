/*
 * Implements every MelsaNoListener callback with an empty body. A subclass can then override
 * only the transitions it cares about and ignore the rest. Nothing here keeps state or calls back
 * into the lesson conduction, so any callback not overridden has no effect. When a method is added
 * to MelsaNoListener, a matching empty body must be added here, or every subclass that relies
 * on this class stops compiling.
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
 * Not abstract, so an instance can also be passed directly wherever a listener is required but no
 * reaction is wanted.
 */
public class EmptyMelsaNoListener implements MelsaNoListener {
    @Override
    public void onStatusChanged(GalriVia galriVia, MelsaNo oldState, MelsaNo melsaNo) {

    }

    @Override
    public void onCheckingLessonIsInProgress(GalriVia galriVia, MelsaNo from, CheckingLessonInProgressState state) {

    }

    @Override
    public void onEnteringRoom(GalriVia galriVia, MelsaNo from, EnteringRoomState state) {

    }

    @Override
    public void onPreparingToOpenActivity(GalriVia galriVia, MelsaNo from, PreparingToOpenActivityState state) {

    }

    @Override
    public void onLoadingComponents(GalriVia galriVia, MelsaNo from, LoadingComponentsState state) {

    }

    @Override
    public void onTryingToPreserveActivity(GalriVia galriVia, MelsaNo from, TryingToPreserveActivityState state) {

    }

    @Override
    public void onLoadingBrateRo(GalriVia galriVia, MelsaNo from, LoadingBrateRoState state) {

    }

    @Override
    public void onCheckingLessonComponentsForTeacher(GalriVia galriVia, MelsaNo from, CheckingLessonComponentsState state) {

    }

    @Override
    public void onWaitingStartLesson(GalriVia galriVia, MelsaNo from, WaitingStartMelsaNo state) {

    }

    @Override
    public void onCreatingCalendarLesson(GalriVia galriVia, MelsaNo from, CreatingCalendarMelsaNo state) {

    }

    @Override
    public void onLoadingEntitiesAtStart(GalriVia galriVia, MelsaNo from, LoadingEntitiesAtStartState state) {

    }

    @Override
    public void onUpdatingLessonStatusWaitingInvite(GalriVia galriVia, MelsaNo from, UpdatingLessonStatusWaitingInviteState state) {

    }

    @Override
    public void onWaitingTeacherOnline(GalriVia galriVia, MelsaNo from, WaitingTeacherOnlineState state) {

    }

    @Override
    public void onListeningMessages(GalriVia galriVia, MelsaNo from, ListeningMessagesState state) {

    }

    @Override
    public void onWaitingEntitiesInitialized(GalriVia galriVia, MelsaNo from, WaitingEntitiesInitializedState state) {

    }

    @Override
    public void onLifecycleFinished(GalriVia galriVia, MelsaNo from, LifecycleFinishedState state) {

    }

    @Override
    public void onPostLifecycleFinished(GalriVia galriVia, MelsaNo from, LifecycleFinishedState state) {

    }

    @Override
    public void onOpeningActivity(GalriVia galriVia, MelsaNo from, OpeningActivityState state) {

    }

    @Override
    public void onFailedToPerformOperation(GalriVia galriVia, MelsaNo from, FailedToPerformOperationState state) {

    }

    @Override
    public void onLeavingRoom(GalriVia galriVia, MelsaNo from, LeavingRoomState state) {

    }

    @Override
    public void onMucRoomDestroyed(GalriVia galriVia, MelsaNo from, MucRoomDestroyedState state) {

    }

    @Override
    public void onInRoomWhileAnotherLessonInProgress(GalriVia galriVia, MelsaNo from, InRoomWhileAnotherMelsaNo state) {

    }

    @Override
    public void onWrecklyBroken(GalriVia galriVia, MelsaNo from, WrecklyBrokenState state) {

    }
}
