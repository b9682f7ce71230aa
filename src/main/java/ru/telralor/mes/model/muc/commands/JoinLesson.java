/*
 * Command carrying the id of the user joining, typed JOIN_LESSON_COMMAND. It has no JsonCreator,
 * so reading and writing JSON rely wholly on the classes in the annotations. It keeps the base
 * rule that allows deferral.
 */
package ru.telralor.mes.model.muc.commands;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import ru.telralor.mes.api2.jabber.muc.jackson.JoinLessonDeserializer;
import ru.telralor.mes.api2.jabber.muc.jackson.JoinLessonSerializer;
import ru.telralor.mes.model.muc.MucCommandType;

@JsonDeserialize(using = JoinLessonDeserializer.class)
@JsonSerialize(using = JoinLessonSerializer.class)
public class JoinLesson extends MucCommand {
    private final int userId;

    public JoinLesson(int userId) {
        this.userId = userId;
    }

    @Override
    public MucCommandType getType() {
        return MucCommandType.JOIN_LESSON_COMMAND;
    }

    public int getUserId() {
        return userId;
    }
}
