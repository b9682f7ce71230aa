/*
 * Preparing-to-enter state that keeps a ConductionRequest while entities load at lesson start. The
 * request is written to JSON as the "info" property and passed back to the constructor on reading.
 */
package ru.telralor.mes.lesson_conduction.states;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import lesson.conduction.GalriViaManager;
import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.lesson_conduction.model.GalriVia;
import ru.telralor.mes.utils.CollectionUtils;

public class LoadingEntitiesAtStartState extends MelsaNo {

    /**
     * Accepted after these five types regardless of scenario or conduction.
     * FAILED_TO_PERFORM_OPERATION qualifies whatever operation failed, unlike isEnteringRoom,
     * which checks the kind.
     */
    @Override protected boolean isAllowedAfter(MelsaNo previous, GalriVia conduction) {
        return CollectionUtils.containsEnum(previous.getState(),
                MelsaNoType.LOADING_LESSON_STAGES,
                MelsaNoType.WAITING_ENTITIES_INITIALIZED,
                MelsaNoType.CHECKING_LESSON_IS_IN_PROGRESS,
                MelsaNoType.FAILED_TO_PERFORM_OPERATION,
                MelsaNoType.ENTERING_ROOM
        );
    }

    @Override public Phase getPhase() {
        return Phase.PREPARING_TO_ENTER;
    }

    @Override public MelsaNoType getState() {
        return MelsaNoType.LOADING_ENTITIES_AT_START;
    }

    @Override public String getText() {
        return App.getInstance().getString(R.string.lesson_loading_entities_at_start);
    }

    private final GalriViaManager.ConductionRequest info;

    @JsonCreator
    public LoadingEntitiesAtStartState(@JsonProperty("info") GalriViaManager.ConductionRequest info) {
        this.info = info;
    }

    public GalriViaManager.ConductionRequest getInfo() {
        return info;
    }
}
