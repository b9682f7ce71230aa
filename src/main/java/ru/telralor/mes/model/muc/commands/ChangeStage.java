/*
 * Command carrying the number of the stage to switch to, reported as type STAGE. Its JSON is
 * written and read by the serializer and deserializer classes named in the annotations. The
 * JsonCreator constructor binds the stageId property. It keeps the base rule, so it can be
 * deferred for any reason.
 */
package ru.telralor.mes.model.muc.commands;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import ru.telralor.mes.api2.jabber.muc.jackson.ChangeStageDeserializer;
import ru.telralor.mes.api2.jabber.muc.jackson.ChangeStageSerializer;
import ru.telralor.mes.model.muc.MucCommandType;

@JsonDeserialize(using = ChangeStageDeserializer.class)
@JsonSerialize(using = ChangeStageSerializer.class)
public class ChangeStage extends MucCommand {
    private final int stageId;

    @JsonCreator
    public ChangeStage(@JsonProperty("stageId") int stageId) {
        this.stageId = stageId;
    }

    public int getStageId() {
        return stageId;
    }

    @Override
    public MucCommandType getType() {
        return MucCommandType.STAGE;
    }

    @Override
    public String toString() {
        return "ChangeStage{" +
                "stageId=" + stageId +
                '}';
    }
}
