/*
 * Lesson state for leaving the room, in the FINISHING phase, with its text taken from app
 * resources.
 */
package ru.telralor.mes.lesson_conduction.states;

import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.lesson_conduction.model.GalriVia;

public class LeavingRoomState extends MelsaNo {
    @Override
    public boolean isAllowedAfter(MelsaNo previousState, GalriVia context) {
        // Any finished lifecycle may lead here, whatever its reason or scenario; no other
        // predecessor can.
        return previousState instanceof LifecycleFinishedState;
    }

    @Override
    public Phase getPhase() {
        return Phase.FINISHING;
    }

    @Override
    public MelsaNoType getState() {
        return MelsaNoType.LEAVING_ROOM;
    }

    @Override
    public String getText() {
        return App.getAppResources().getString(R.string.lesson_leaving_room);
    }
}
