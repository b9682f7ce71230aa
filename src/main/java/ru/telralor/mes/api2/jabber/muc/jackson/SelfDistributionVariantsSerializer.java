/*
 * Writes a SelfDistributionVariants command as a bare JSON number holding its variant count, so
 * two variants travel as just 2.
 */
package ru.telralor.mes.api2.jabber.muc.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import ru.telralor.mes.model.muc.commands.SelfDistributionVariants;

public class SelfDistributionVariantsSerializer extends JsonSerializer<SelfDistributionVariants> {
    @Override
    public void serialize(SelfDistributionVariants value, JsonGenerator generator, SerializerProvider serializers) throws IOException {
        generator.writeNumber(value.getVariantCount());
    }
}
