/*
 * Builds a SelfDistributionVariants command from a bare JSON number, the value
 * SelfDistributionVariantsSerializer writes as the variant count.
 */
package ru.telralor.mes.api2.jabber.muc.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import ru.telralor.mes.model.muc.commands.SelfDistributionVariants;

public class SelfDistributionVariantsDeserializer extends JsonDeserializer<SelfDistributionVariants> {
    @Override
    public SelfDistributionVariants deserialize(JsonParser parser, DeserializationContext ctx) throws IOException {
        // The number is read from the current token without advancing the parser.
        return new SelfDistributionVariants(parser.getIntValue());
    }
}
