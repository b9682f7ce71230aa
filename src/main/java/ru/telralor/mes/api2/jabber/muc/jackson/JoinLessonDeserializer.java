/*
 * Builds a JoinLesson command from a bare JSON number read as the user id, the inverse of
 * JoinLessonSerializer.
 */
package ru.telralor.mes.api2.jabber.muc.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class JoinLessonDeserializer extends JsonDeserializer<ru.telralor.mes.model.muc.commands.JoinLesson> {

    @Override
    public ru.telralor.mes.model.muc.commands.JoinLesson deserialize(JsonParser parser, DeserializationContext ctx) throws IOException {
        // Reads the current token only; a non-numeric token makes Jackson throw.
        int userId = parser.getIntValue();

        return new ru.telralor.mes.model.muc.commands.JoinLesson(userId);
    }
}
