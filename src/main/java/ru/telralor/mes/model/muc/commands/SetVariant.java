/*
 * Command pairing a pupilId with a variantId, typed SET_VARIANT. It has no custom serializer, so
 * Jackson binds both ids through the JsonCreator constructor. It keeps the base rule, so it can be
 * deferred for any reason.
 */
package ru.telralor.mes.model.muc.commands;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ru.telralor.mes.model.muc.MucCommandType;

public class SetVariant extends MucCommand {
    private final int pupilId;
    private final int variantId;

    @JsonCreator
    public SetVariant(@JsonProperty("pupilId") int pupilId, @JsonProperty("variantId") int variantId) {
        this.pupilId = pupilId;
        this.variantId = variantId;
    }

    public int getPupilId() {
        return pupilId;
    }

    @Override
    public MucCommandType getType() {
        return MucCommandType.SET_VARIANT;
    }

    public int getVariantId() {
        return variantId;
    }

    @Override
    public String toString() {
        return "SetVariant{" +
                "variantId=" + variantId +
                ", pupilId=" + pupilId +
                '}';
    }
}
