/*
 * Turns a bare JSON number into a ChangeStage command, using the parser's current integer token as
 * the stage id with no wrapping object.
 */
package ru.telralor.mes.api2.jabber.muc.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import ru.telralor.mes.model.muc.commands.ChangeStage;

public class ChangeStageDeserializer extends JsonDeserializer<ChangeStage> {

    @Override
    public ChangeStage deserialize(JsonParser parser, DeserializationContext ctx) throws IOException {
        // getIntValue reads only the current token, so a non-numeric token makes Jackson throw
        // instead of yielding a stage id.
        int stageId = parser.getIntValue();

        return new ChangeStage(stageId);
    }
}
