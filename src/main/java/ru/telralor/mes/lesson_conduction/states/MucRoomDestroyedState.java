/*
 * Finishing-phase state for a destroyed MUC room. It follows only a LifecycleFinishedState whose
 * reason is MUC_ROOM_DESTROYED or PERFORM_FINISH_LESSON.
 */
package ru.telralor.mes.lesson_conduction.states;

import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.lesson_conduction.model.GalriVia;
import ru.telralor.mes.utils.CollectionUtils;

public class MucRoomDestroyedState extends MelsaNo {

    /**
     * The class is checked before the cast, so any other previous state, even one of another class
     * reporting LIFECYCLE_FINISHED, returns false without an exception.
     */
    @Override public boolean isAllowedAfter(MelsaNo previous, GalriVia conduction) {
        return previous instanceof LifecycleFinishedState &&
                CollectionUtils.containsEnum(((LifecycleFinishedState) previous).getReason(),
                        LifecycleFinishedState.FinishReason.MUC_ROOM_DESTROYED,
                        LifecycleFinishedState.FinishReason.PERFORM_FINISH_LESSON
        );
    }

    @Override public Phase getPhase() {
        return Phase.FINISHING;
    }

    @Override public MelsaNoType getState() {
        return MelsaNoType.MUC_ROOM_DESTROYED;
    }

    @Override public String getText() {
        return App.getAppResources().getString(R.string.lesson_muc_room_destroyed);
    }
}
