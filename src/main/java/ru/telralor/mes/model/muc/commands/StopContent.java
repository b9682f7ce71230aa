/*
 * STOP_CONTENT_COMMAND with no fields; deserialize builds it from an empty body.
 */
package ru.telralor.mes.model.muc.commands;

import ru.telralor.mes.model.muc.MucCommandType;

public class StopContent extends MucCommand {
    @Override
    public MucCommandType getType() {
        return MucCommandType.STOP_CONTENT_COMMAND;
    }
}
