/*
 * Writes a CheckBaseLoaded command as a plain JSON array of its used materials, with no field name
 * or wrapping object around it.
 */
package ru.telralor.mes.api2.jabber.muc.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import ru.telralor.mes.model.lesson_new_format.used_materials.UsedMaterial;
import ru.telralor.mes.model.muc.commands.CheckBaseLoaded;

public class CheckBaseLoadedSerializer extends JsonSerializer<CheckBaseLoaded> {

    @Override
    public void serialize(CheckBaseLoaded value, JsonGenerator generator, SerializerProvider serializers) throws IOException {
        generator.writeStartArray();

        // Each material goes through whatever serializer Jackson resolves for UsedMaterial; an
        // empty list yields [].
        for (UsedMaterial usedMaterial : value.getUsedMaterials()) {
            generator.writeObject(usedMaterial);
        }

        generator.writeEndArray();
    }
}
