/*
 * Active state in which the lesson runs normally. It may follow only the states in exitStates,
 * plus IN_ROOM_WHILE_ANOTHER_LESSON_IN_PROGRESS and LIFECYCLE_FINISHED through the shared rules in
 * canFollow.
 */
package ru.telralor.mes.lesson_conduction.states;

import java.util.Set;

import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.lesson_conduction.model.GalriVia;
import ru.telralor.mes.utils.CollectionUtils;

public class ListeningMessagesState extends MelsaNo {

    @Override public Phase getPhase() {
        return Phase.ACTIVE;
    }

    @Override public MelsaNoType getState() {
        return MelsaNoType.LISTENING_MESSAGES;
    }

    @Override public String getText() {
        return App.getAppResources().getString(R.string.lesson_listening_messages);
    }

    /**
     * Previous states checked by isAllowedAfter. The set is built once and shared by all
     * instances, so membership is the whole rule and the conduction is ignored.
     */
    private static final Set<MelsaNoType> exitStates = CollectionUtils.toSet(
            MelsaNoType.LEAVING_ROOM, MelsaNoType.MUC_ROOM_DESTROYED,
            MelsaNoType.LIFECYCLE_FINISHED, MelsaNoType.TRYING_TO_PRESERVE_ACTIVITY,
            MelsaNoType.PREPARING_TO_OPEN_ACTIVITY, MelsaNoType.OPENING_ACTIVITY
    );

    @Override public boolean isAllowedAfter(MelsaNo previous, GalriVia conduction) {
        return exitStates.contains(previous.getState());
    }
}
