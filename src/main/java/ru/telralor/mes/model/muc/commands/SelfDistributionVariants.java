/*
 * Command carrying a variant count, typed SELF_DISTRIBUTION_VARIANTS. Its JSON goes through the
 * serializer and deserializer named in the annotations, and the JsonCreator constructor binds the
 * variantCount property. It keeps the base deferral rule, so it can be postponed for any reason.
 */
package ru.telralor.mes.model.muc.commands;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import ru.telralor.mes.api2.jabber.muc.jackson.SelfDistributionVariantsDeserializer;
import ru.telralor.mes.api2.jabber.muc.jackson.SelfDistributionVariantsSerializer;
import ru.telralor.mes.model.muc.MucCommandType;

@JsonDeserialize(using = SelfDistributionVariantsDeserializer.class)
@JsonSerialize(using = SelfDistributionVariantsSerializer.class)
public class SelfDistributionVariants extends MucCommand {
    /**
     * Stored as received with no range check, so zero or negative counts pass through.
     */
    private final int variantCount;

    @JsonCreator
    public SelfDistributionVariants(@JsonProperty("variantCount") int variantCount) {
        this.variantCount = variantCount;
    }

    @Override
    public MucCommandType getType() {
        return MucCommandType.SELF_DISTRIBUTION_VARIANTS;
    }

    public int getVariantCount() {
        return variantCount;
    }

    @Override
    public String toString() {
        return "SelfDistributionVariants{" +
                "variantCount=" + variantCount +
                '}';
    }
}
