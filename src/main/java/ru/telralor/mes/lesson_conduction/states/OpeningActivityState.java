/*
 * Active state for opening an activity with a set of UsedMaterial items, serialized as "baseIds".
 * It may follow normal listening, an attempt to preserve the activity, or a wreck caused by a lost
 * Jabber connection.
 */
package ru.telralor.mes.lesson_conduction.states;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Set;

import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.lesson_conduction.model.GalriVia;
import ru.telralor.mes.model.lesson_new_format.used_materials.UsedMaterial;
import ru.telralor.mes.utils.CollectionUtils;

public class OpeningActivityState extends MelsaNo {

    @Override public Phase getPhase() {
        return Phase.ACTIVE;
    }

    @Override public MelsaNoType getState() {
        return MelsaNoType.OPENING_ACTIVITY;
    }

    @Override public String getText() {
        return App.getAppResources().getString(R.string.lesson_opening_activity);
    }

    private static final Set<MelsaNoType> preservableStates = CollectionUtils.toSet(
            MelsaNoType.LISTENING_MESSAGES,
            MelsaNoType.TRYING_TO_PRESERVE_ACTIVITY
    );

    /**
     * Null when built with the no-argument constructor or when the JSON lacks baseIds, so callers
     * of getBaseIds must handle null.
     */
    private final Set<UsedMaterial> baseIds;

    @JsonCreator
    public OpeningActivityState(@JsonProperty("baseIds") Set<UsedMaterial> baseIds) {
        this.baseIds = baseIds;
    }

    @Override public boolean isAllowedAfter(MelsaNo previous, GalriVia conduction) {
        switch (previous.getState()) {
            case WRECKLY_BROKEN:
                // The cast relies on the type, so a WRECKLY_BROKEN state must be a
                // WrecklyBrokenState; a TEACHER_LEFT_THE_ROOM wreck is rejected.
                return ((WrecklyBrokenState) previous).getReason() == TryingToPreserveActivityState.WreckReason.LOST_JABBER_CONNECTION;
            default:
                return preservableStates.contains(previous.getState());
        }
    }

    public OpeningActivityState() {
        this(null);
    }

    public Set<UsedMaterial> getBaseIds() {
        return baseIds;
    }
}
