/*
 * Handles every state change of a lesson conduction. It checks the transition with the old state's
 * canFollow rule, records the new state in the conduction's history, and then tells all registered
 * MelsaNoListener objects about it. Each listener first gets the generic onStatusChanged call
 * and then the callback that matches newState.getState(). A transition that canFollow rejects is
 * only logged and reported, so history and dispatch still happen. Reaching LIFECYCLE_FINISHED also
 * fires the post-finish callbacks and then unregisters every listener from the conduction.
 */
package ru.telralor.mes.lesson_conduction.model;

import android.util.Pair;

import app.error.report.ErrorReporter;
import app.melsano.MelsaNoListener;
import app.logging.AppLogger;

import java.util.HashSet;
import java.util.Set;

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
 * The class has no fields and reads all its data from the arguments, so one instance can serve any
 * number of conductions.
 */
public class DefaultConductionStateController implements ConductionStateController {
    /**
     * The check runs only when both states are non-null, so the first state set on a conduction
     * (old state null) is never validated. A rejected transition neither throws nor returns a
     * result, so onStateSet continues with history and notifications as usual.
     */
    private static void validate(GalriVia galriVia, MelsaNo oldState, MelsaNo newState) {
        if (oldState != null && newState != null) {
            if (!oldState.canFollow(newState, galriVia)) {
                // The conduction's scenario is added to the message, so that the same pair of
                // states can be told apart across scenarios in the logs.
                String errMsg = String.format("Unsupported state transaction: %s -> %s, %s", oldState, newState, galriVia.getScenario());
                // A new Throwable is passed so that the log entry carries the call stack of
                // whoever set the disallowed state.
                AppLogger.error(errMsg, new Throwable(), "LESSON_LIFECYCLE");
                ErrorReporter.logError(errMsg, "LESSON_LIFECYCLE");
            }
        }
    }


    @Override
    public void onStateSet(GalriVia galriVia, MelsaNo oldState, MelsaNo newState) {
        // Validation runs before the identity check, so setting the same state object twice is
        // still passed to canFollow.
        validate(galriVia, oldState, newState);
        // The comparison is by reference, not equals. Setting the same instance again adds no
        // history entry and sends no notification, but an equal yet distinct instance goes through
        // the full dispatch.
        if (oldState != newState) {
            // The history keeps each new state together with the stack trace of where it was set
            galriVia.getStateHistory().add(new Pair(newState, new Throwable()));
            Set<MelsaNoListener> conductionListeners = galriVia.getConductionListeners();
            // Listeners are notified from a copy of the registered set
            HashSet<MelsaNoListener> listeners = new HashSet<MelsaNoListener>(conductionListeners);

            // The log shows the snapshot copy, which is exactly the set that will be notified in
            // this round.
            AppLogger.debug("conductionListeners: " + listeners, "LESSON_LIFECYCLE");


            // The lock on the live listener set is held for the whole dispatch, including the
            // final unregisterAllListeners, so other code that synchronizes on that set waits
            // until every callback has returned.
            synchronized (galriVia.getConductionListeners()) {
                // Because the loop runs over the snapshot, a callback that adds or removes
                // listeners cannot break the iteration. A listener added during this round is
                // first notified on the next change, and one removed during it still receives this
                // round.
                for (MelsaNoListener listener : listeners) {
                    // Every listener gets onStatusChanged before any listener gets a
                    // state-specific callback. The order among listeners follows HashSet
                    // iteration, not registration order.
                    listener.onStatusChanged(galriVia, oldState, newState);
                }

                // Each branch casts newState to the class that belongs to its state value, so a
                // state object whose getState() disagrees with its class ends in a
                // ClassCastException partway through dispatch.
                switch(newState.getState()) {
                    // For example, a LoadingEntitiesAtStartState reports
                    // LOADING_ENTITIES_AT_START, and each listener in the snapshot then receives
                    // onLoadingEntitiesAtStart with the old state and the cast new state.
                    case LOADING_ENTITIES_AT_START :
                        for (MelsaNoListener listener : listeners) {
                            listener.onLoadingEntitiesAtStart(galriVia, oldState, (LoadingEntitiesAtStartState) newState);
                        }
                        break;
                    case WAITING_ENTITIES_INITIALIZED :
                        for (MelsaNoListener listener : listeners) {
                            listener.onWaitingEntitiesInitialized(galriVia, oldState, (WaitingEntitiesInitializedState) newState);
                        }
                        break;
                    case LOADING_LESSON_STAGES : {
                        for(MelsaNoListener listener : listeners){
                            listener.onLoadingBrateRo(galriVia, oldState, (LoadingBrateRoState) newState);
                        }
                        break;
                    }
                    case CREATING_CALENDAR_LESSON : {
                        for(MelsaNoListener listener : listeners){
                            listener.onCreatingCalendarLesson(galriVia, oldState, (CreatingCalendarMelsaNo) newState);
                        }
                        break;
                    }
                    case CHECKING_LESSON_IS_IN_PROGRESS : {
                        for(MelsaNoListener listener : listeners){
                            listener.onCheckingLessonIsInProgress(galriVia, oldState, (CheckingLessonInProgressState) newState);
                        }
                        break;
                    }
                    // Failure states are dispatched like any other state; nothing here stops or
                    // changes the lifecycle, so any reaction is up to the listeners.
                    case FAILED_TO_PERFORM_OPERATION : {
                        for(MelsaNoListener listener : listeners){
                            listener.onFailedToPerformOperation(galriVia, oldState, (FailedToPerformOperationState) newState);
                        }
                        break;
                    }
                    case CHECKING_LESSON_COMPONENTS_FOR_TEACHER : {
                        for(MelsaNoListener listener : listeners){
                            listener.onCheckingLessonComponentsForTeacher(galriVia, oldState, (CheckingLessonComponentsState) newState);
                        }
                        break;
                    }
                    case LOADING_COMPONENTS : {
                        for(MelsaNoListener listener : listeners){
                            listener.onLoadingComponents(galriVia, oldState, (LoadingComponentsState) newState);
                        }
                        break;
                    }
                    // This case has no braces, unlike its neighbours, but it behaves the same: one
                    // loop, then break.
                    case UPDATING_LESSON_STATUS_WAITING_INVITE:
                        for(MelsaNoListener listener : listeners){
                            listener.onUpdatingLessonStatusWaitingInvite(galriVia, oldState, (UpdatingLessonStatusWaitingInviteState) newState);
                        }
                        break;
                    case ENTERING_ROOM : {
                        for(MelsaNoListener listener : listeners){
                            listener.onEnteringRoom(galriVia, oldState, (EnteringRoomState) newState);
                        }
                        break;
                    }
                    case IN_ROOM_WHILE_ANOTHER_LESSON_IN_PROGRESS : {
                        for(MelsaNoListener listener : listeners){
                            listener.onInRoomWhileAnotherLessonInProgress(galriVia, oldState, (InRoomWhileAnotherMelsaNo) newState);
                        }
                        break;
                    }
                    case PREPARING_TO_OPEN_ACTIVITY : {
                        for(MelsaNoListener listener : listeners){
                            listener.onPreparingToOpenActivity(galriVia, oldState, (PreparingToOpenActivityState) newState);
                        }
                        break;
                    }
                    case WAITING_START_LESSON : {
                        for(MelsaNoListener listener : listeners){
                            listener.onWaitingStartLesson(galriVia, oldState, (WaitingStartMelsaNo) newState);
                        }
                        break;
                    }
                    case WAITING_TEACHER_ONLINE : {
                        for(MelsaNoListener listener : listeners){
                            listener.onWaitingTeacherOnline(galriVia, oldState, (WaitingTeacherOnlineState) newState);
                        }
                        break;
                    }
                    case OPENING_ACTIVITY : {
                        for(MelsaNoListener listener : listeners){
                            listener.onOpeningActivity(galriVia, oldState, (OpeningActivityState) newState);
                        }
                        break;
                    }
                    case LISTENING_MESSAGES : {
                        for(MelsaNoListener listener : listeners){
                            listener.onListeningMessages(galriVia, oldState, (ListeningMessagesState) newState);
                        }
                        break;
                    }
                    case TRYING_TO_PRESERVE_ACTIVITY : {
                        for(MelsaNoListener listener : listeners){
                            listener.onTryingToPreserveActivity(galriVia, oldState, (TryingToPreserveActivityState) newState);
                        }
                        break;
                    }
                    // Like the other branches, this only notifies listeners and changes no state
                    // of the conduction itself.
                    case WRECKLY_BROKEN : {
                        for(MelsaNoListener listener : listeners){
                            listener.onWrecklyBroken(galriVia, oldState, (WrecklyBrokenState) newState);
                        }
                        break;
                    }
                    case MUC_ROOM_DESTROYED:{
                        for(MelsaNoListener listener : listeners){
                            listener.onMucRoomDestroyed(galriVia, oldState, (MucRoomDestroyedState)newState);
                        }
                        break;
                    }
                    case LEAVING_ROOM : {
                        for(MelsaNoListener listener : listeners){
                            listener.onLeavingRoom(galriVia, oldState, (LeavingRoomState) newState);
                        }
                        break;
                    }
                    // Two separate loops ensure that every listener has finished
                    // onLifecycleFinished before any listener receives onPostLifecycleFinished.
                    case LIFECYCLE_FINISHED: {
                        for(MelsaNoListener listener : listeners){
                            listener.onLifecycleFinished(galriVia,oldState,(LifecycleFinishedState) newState);
                        }

                        for(MelsaNoListener listener : listeners){
                            listener.onPostLifecycleFinished(galriVia, oldState, (LifecycleFinishedState) newState);
                        }
                        // Unregistering happens only after both rounds have finished, so all
                        // current listeners still get both finish callbacks. Any later state
                        // change reaches no listener unless new ones are registered.
                        galriVia.unregisterAllListeners();
                        break;
                    }
                    // An unknown state value is only reported. By this point the history entry has
                    // already been added and onStatusChanged has already gone to every listener,
                    // but no state-specific callback runs.
                    default : {
                        ErrorReporter.logError("Unsupported status: " + newState.getState() , "LESSON_LIFECYCLE");
                    }
                }
            }
        }
    }
}
