/*
 * Maps JSON text to a Profiles.Gender constant by its upper-cased name, treating missing text as
 * UNKNOWN.
 */
package ru.telralor.mes.api2.jabber.muc.jackson;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import ru.telralor.mes.api2.Profiles;

public class GenderDeserializer extends JsonDeserializer<Profiles.Gender> {
    @Override
    public Profiles.Gender deserialize(JsonParser parser, DeserializationContext ctx) throws IOException {
        String genderString = parser.getText();

        // Empty or null text gives UNKNOWN; other text is upper-cased first, so "abc" is looked up
        // as "ABC", and a name matching no constant makes valueOf throw IllegalArgumentException.
        return (TextUtils.isEmpty(genderString))
                ? Profiles.Gender.UNKNOWN
                : Profiles.Gender.valueOf(genderString.toUpperCase());
    }
}
