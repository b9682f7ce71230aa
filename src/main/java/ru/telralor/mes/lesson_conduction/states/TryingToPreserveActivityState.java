/*
 * Active state entered while the lesson tries to keep an activity alive after a problem described
 * by WreckReason. Each reason supplies string resource ids for the problem, its recovery and the
 * forced exit, along with the notification events to subscribe to, a timeout and user-facing text.
 * Which previous states are allowed depends on the wreck reason and, for a teacher leaving, on the
 * current profile role.
 */
package ru.telralor.mes.lesson_conduction.states;

import java.util.Set;

import app.notification.NotificationEvent;
import app.content3.ProfileManager;
import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.lesson_conduction.model.GalriVia;
import ru.telralor.mes.utils.CollectionUtils;

public class TryingToPreserveActivityState extends MelsaNo {

    @Override public Phase getPhase() {
        return Phase.ACTIVE;
    }

    @Override public MelsaNoType getState() {
        return MelsaNoType.TRYING_TO_PRESERVE_ACTIVITY;
    }

    @Override public String getText() {
        return App.getAppResources().getString(R.string.lesson_trying_to_preserve_activity);
    }

    /**
     * Each constant overrides every abstract method in its own body, so a new reason must
     * implement all six.
     */
    public enum WreckReason {

        LOST_JABBER_CONNECTION {
            @Override public int getMessageId() {
                return R.string.no_server_connection_trying_to_reconnect;
            }

            @Override public int getMessageIdForSolvedProblem() {
                return R.string.managed_to_reconnect_to_server;
            }

            @Override public int getMessageIdForWreckFinish() {
                return R.string.failed_to_reconnect_to_server_had_to_quit;
            }

            // ENTERED_JABBER_ROOM is the only event this reason subscribes to, and a new set is
            // built on each call.
            @Override public Set<NotificationEvent> getSubscriptionEvents() {
                return CollectionUtils.toSet(NotificationEvent.ENTERED_JABBER_ROOM);
            }

            // 15000 (15 * 1000), a quarter of the TEACHER_LEFT_THE_ROOM timeout.
            @Override public long getTimeout() {
                return 15 * 1000;
            }

            @Override public String getUserFriendlyNotificationText() {
                return App.getAppResources().getString(R.string.no_connection_with_server);
            }
        },
        TEACHER_LEFT_THE_ROOM {
            @Override public int getMessageId() {
                return R.string.seamingly_no_ping_from_teacher;
            }

            @Override public int getMessageIdForSolvedProblem() {
                return R.string.managed_to_recover_connection_with_teacher;
            }

            @Override public int getMessageIdForWreckFinish() {
                return R.string.failed_to_recover_connection_with_teacher_had_to_quit;
            }

            @Override public Set<NotificationEvent> getSubscriptionEvents() {
                // Returns null rather than an empty set, so callers must check for null before
                // subscribing.
                return null;
            }

            @Override public long getTimeout() {
                return 60 * 1000;
            }

            @Override public String getUserFriendlyNotificationText() {
                return App.getAppResources().getString(R.string.no_teacher_in_room);
            }
        },
        ;

        public abstract int getMessageId();

        public abstract int getMessageIdForSolvedProblem();
        public abstract int getMessageIdForWreckFinish();
        public abstract Set<NotificationEvent> getSubscriptionEvents();

        public abstract long getTimeout();

        /**
         * <p>Текстовое описание ошибки, понятное нормальному человеку</p>
         */
        public abstract String getUserFriendlyNotificationText();
    }

    @Override public boolean isAllowedAfter(MelsaNo previous, GalriVia conduction) {

        // These four states pass for every profile and scenario.
        switch (previous.getState()) {
            case CHECKING_LESSON_IS_IN_PROGRESS:
            case PREPARING_TO_OPEN_ACTIVITY:
            case WAITING_TEACHER_ONLINE:
            case LISTENING_MESSAGES:
                return true;

            case WRECKLY_BROKEN:
                switch (((WrecklyBrokenState) previous).getReason()) {
                    case LOST_JABBER_CONNECTION:
                        return true;
                    case TEACHER_LEFT_THE_ROOM:
                        // Read from the global current profile at call time: only a pupil may keep
                        // preserving after the teacher left, and any other profile gets false.
                        return ProfileManager.getCurrentProfile().isPupil();
                    default:
                        return false;
                }

            default:
                return false;
        }
    }
}
