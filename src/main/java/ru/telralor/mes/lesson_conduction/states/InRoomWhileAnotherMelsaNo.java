/*
 * Lesson state for staying in the room while another lesson is in progress, in the POSTPONED
 * phase. isAllowedAfter admits predecessors from listening, activity opening, waiting, wreck
 * recovery and some finished lifecycles. Several branches depend on the current profile's role.
 */
package ru.telralor.mes.lesson_conduction.states;

import ru.telralor.mes.R;
import ru.telralor.mes.api2.jabber.JClient;
import ru.telralor.mes.app.App;
import ru.telralor.mes.lesson_conduction.model.GalriVia;
import app.content3.ProfileManager;
import app.error.report.ErrorReporter;
import ru.telralor.mes.utils.CollectionUtils;

public class InRoomWhileAnotherMelsaNo extends MelsaNo {

    @Override
    public boolean isAllowedAfter(MelsaNo previousState, GalriVia context) {
        MelsaNoType previousStateType = previousState.getState();
        switch (previousStateType) {

            // Listening in the room or preserving the activity always allows this state.
            case LISTENING_MESSAGES:
                return true;

            case OPENING_ACTIVITY:
                // The role decides here: pupils come from opening the activity, while teachers and
                // content developers come from preparing to open it.
                return ProfileManager.getCurrentProfile().isPupil();
            case PREPARING_TO_OPEN_ACTIVITY:
                return ProfileManager.getCurrentProfile().isTeacherOrContentDev();

            case WAITING_TEACHER_ONLINE:
                // The waiting branches are for pupils only, and waiting for the teacher also needs
                // the teacher to be offline.
                return ProfileManager.getCurrentProfile().isPupil() && !context.isTeacherOnline();
            case WAITING_START_LESSON:
                return ProfileManager.getCurrentProfile().isPupil();

            case TRYING_TO_PRESERVE_ACTIVITY:
                return true;

            case WRECKLY_BROKEN:
                TryingToPreserveActivityState.WreckReason reason = ((WrecklyBrokenState) previousState).getReason();
                // A teacher who left always qualifies, and a lost connection qualifies only while
                // the last JClient instance is still not logged on. Other reasons are logged and
                // refused.
                switch (reason) {
                    case TEACHER_LEFT_THE_ROOM:
                        return true;
                    case LOST_JABBER_CONNECTION:
                        return !JClient.getLastInstance().isLogonInJabber();

                    default:
                        ErrorReporter.logError("Unsupported reason: " + reason, "LESSON_LIFECYCLE");
                        return false;
                }

            case LIFECYCLE_FINISHED:
                LifecycleFinishedState lifecycleFinishedState = (LifecycleFinishedState) previousState;
                // Only these three finish reasons lead here; for example,
                // CONNECTION_FROM_IN_ROOM_WHILE_REJECTED passes and LESSON_NOT_IN_PROGRESS does
                // not.
                return CollectionUtils.containsEnum(
                        lifecycleFinishedState.getReason(),
                        new LifecycleFinishedState.FinishReason[]{
                                LifecycleFinishedState.FinishReason.FAILED_TO_FIND_CALENDAR_LESSON_BY_LESSON_ID,
                                LifecycleFinishedState.FinishReason.ERROR_IN_APP_LOGIC,
                                LifecycleFinishedState.FinishReason.CONNECTION_FROM_IN_ROOM_WHILE_REJECTED
                        }
                );

            default:
                return false;
        }
    }

    @Override
    public Phase getPhase() {
        return Phase.POSTPONED;
    }

    @Override
    public MelsaNoType getState() {
        return MelsaNoType.IN_ROOM_WHILE_ANOTHER_LESSON_IN_PROGRESS;
    }

    @Override
    public String getText() {
        return App.getAppResources().getString(R.string.lesson_in_room_while_another_lesson_in_progress);
    }

}
