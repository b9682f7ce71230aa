/*
 * Writes a ChangeStage as a bare JSON number holding its stage id, the shape
 * ChangeStageDeserializer reads back, so stage 3 travels as just 3.
 */
package ru.telralor.mes.api2.jabber.muc.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import ru.telralor.mes.model.muc.commands.ChangeStage;

public class ChangeStageSerializer extends JsonSerializer<ChangeStage> {
    @Override
    public void serialize(ChangeStage value, JsonGenerator generator, SerializerProvider serializers) throws IOException {
        generator.writeNumber(value.getStageId());
    }
}
