/*
 * Writes a Profiles.Gender as its lower-cased constant name, the form GenderDeserializer
 * upper-cases back.
 */
package ru.telralor.mes.api2.jabber.muc.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import ru.telralor.mes.api2.Profiles;

public class GenderSerializer extends JsonSerializer<Profiles.Gender> {

    @Override
    public void serialize(Profiles.Gender value, JsonGenerator out, SerializerProvider ctx) throws IOException {
        // Both null and UNKNOWN become JSON null, so UNKNOWN never appears as a string on the
        // wire.
        if (value == null || value == Profiles.Gender.UNKNOWN) {
            out.writeNull();
            return;
        }

        out.writeString(value.name().toLowerCase());

    }
}
