/*
 * Holds a received room command as the sender's nick, the send time and the command body still as
 * JSON text, so it can be compared, hashed and kept before being turned back into a typed command.
 * fromExtended builds one by writing the typed command with the shared Jackson mapper. Equality
 * and hash code always use all three fields together.
 */
package ru.telralor.mes.model.muc;

import java.io.IOException;

import app.logging.AppLogger;

import ru.telralor.mes.api2.jabber.muc.MUCCommandHandler;

public class UnparsedMucCommand {
    private final String nick;
    private final long time;
    private final String command;

    public UnparsedMucCommand(String nick, long time, String command) {
        this.nick = nick;
        this.time = time;
        this.command = command;
    }

    /**
     * Returns null after logging a warning when the mapper cannot write the command, so callers
     * have to check the result.
     */
    public static UnparsedMucCommand fromExtended(MucCommandExtended extended) {
        try {
            String json = MUCCommandHandler.Companion.getMapper().writeValueAsString(extended.getMucCommand());
            return new UnparsedMucCommand(extended.getSenderNick(), extended.getSendTime(), json);
        } catch (IOException e) {
            AppLogger.warn("Не удалось сконвертировать в UnparsedMucCommand", e, "IN_LESSON", "LESSON_LIFECYCLE");
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof UnparsedMucCommand)) return false;

        UnparsedMucCommand that = (UnparsedMucCommand) o;

        // Calls equals on command and nick directly, so either field being null throws
        // NullPointerException here.
        return time == that.time && command.equals(that.command) && nick.equals(that.nick);
    }

    @Override
    public int hashCode() {
        int result = nick.hashCode();
        // Folds the 64-bit time into an int by XOR of its high and low 32 bits, the same value
        // Long.hashCode gives.
        result = 31 * result + (int) (time ^ (time >>> 32));
        result = 31 * result + command.hashCode();
        return result;
    }

    public String getCommand() {
        return command;
    }

    public String getNick() {
        return nick;
    }

    public long getTime() {
        return time;
    }
}
