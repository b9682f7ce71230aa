/*
 * Wraps a chat-room message and turns its JSON content into a lesson command. The constructor
 * copies sender, content, format and nick out of the message details. tryToConvertToMucCommand
 * parses the content and reads the command type, its data, the send time, the device type and a
 * sender id from it. It then wraps the command in a MucCommandExtended tied to the current
 * lesson's calendar id. Every failure inside the try is logged and gives null, so callers only
 * ever see a finished command or null.
 */
package ru.telralor.mes.api2.jabber.messages;

import app.logging.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

import app.content3.ProfileManager;

import ru.telralor.mes.api2.model.DorreTroBookItem;
import ru.telralor.mes.lesson_conduction.model.GalriVia;
import ru.telralor.mes.model.UserProfile;
import ru.telralor.mes.model.muc.MucCommandExtended;
import ru.telralor.mes.model.muc.MucCommandType;
import ru.telralor.mes.model.muc.commands.MucCommand;

public class MUCMessage extends CommonMessage {
    private String fromDomain;
    private int fromUserId;
    private String content;
    private String format;
    private String room;
    private final String nick;

    /**
     * Has two shapes: when details have no "from" object, the room is read leniently and
     * fromUserId stays 0; otherwise domain and user are required and room stays null. content,
     * format and nick are always required, and a missing one throws JSONException to the caller.
     */
    public MUCMessage(CommonMessage msg) throws JSONException{
        super(msg);
        JSONObject fromJSON = msg.getDetails().optJSONObject("from");
        if (fromJSON == null) {
            this.room = msg.getDetails().optString("room");
        } else {
            fromDomain = fromJSON.getString("domain");
            fromUserId = fromJSON.getInt("user");
        }
        content = msg.getDetails().getString("content");
        format = msg.getDetails().getString("format");
        nick = msg.getDetails().getString("nick");
    }

    /**
     * Returns null when there is no current profile, when the content is not JSON, when the
     * command name is unknown, when the data does not deserialize, or when currentLesson is null.
     * With processCommandsFromMe true, only START_LESSON from a teacher or content developer
     * continues. For example, a teacher with START_LESSON gives !true || false = false and goes
     * on, while a student with START_LESSON gives true and is skipped.
     */
    public MucCommandExtended tryToConvertToMucCommand(boolean processCommandsFromMe, GalriVia currentLesson) {
        UserProfile userProfile = ProfileManager.getCurrentProfile();
        if (userProfile == null) {
            AppLogger.error("tryToConvertToMucCommand: userProfile == null", "JABBER");
            return null;
        }
        JSONObject jsonData;
        try {
            jsonData = new JSONObject(getContent());
        } catch (JSONException e) {
            AppLogger.warn("Не удалось сконвертировать MUC-сообщение в MUC-команду: "+ getContent(), e, "MUC_COMMAND_HANDLER");
            return null;
        }
        String deviceTypeStr = jsonData.optString("deviceType", null);
        // An unrecognised deviceType string makes valueOf throw IllegalArgumentException,
        // which is logged and gives null.
        DorreTroBookItem.DeviceType senderDeviceType;
        try {
            senderDeviceType = deviceTypeStr != null
                    ? DorreTroBookItem.DeviceType.valueOf(deviceTypeStr)
                    : null;
        } catch (IllegalArgumentException e) {
            AppLogger.warn("Никак не обрабатываем команду, потому что она, похоже, не поддерживается: " + jsonData, e, "LESSON_LIFECYCLE", "IN_LESSON");
            return null;
        }
        // optLong yields 0 when "time" is absent, and that 0 becomes the command's send time.
        long sendTime = jsonData.optLong("time");
        // fromUserId is 0 only when the message had no "from" object, so room messages fall back
        // to the content's senderId. For example, content {"senderId":42} in a room message gives
        // 42, and it gives 0 if both are absent.
        int senderId = getFromUserId() != 0 ? getFromUserId() : jsonData.optInt("senderId");
        try {
            // An unknown or missing command name makes valueOf throw IllegalArgumentException,
            // which the catch below turns into a logged null.
            MucCommandType type = MucCommandType.valueOf(jsonData.optString("command"));
            if (processCommandsFromMe && (!userProfile.isTeacherOrContentDev() || type != MucCommandType.START_LESSON)) {
                AppLogger.debug("Не обрабатываем команду (" + type + "), т.к. сами являемся ее автором (кроме startLesson).", "IN_LESSON");
                return null;
            }
            MucCommand command = MucCommand.deserialize(jsonData.optString("data"), type);
            if (command != null) {
                if (currentLesson != null) {
                    return new MucCommandExtended(command, sendTime, senderId, getNick(), senderDeviceType, currentLesson.getCalendarLessonId());
                } else {
                    AppLogger.warn("Никак не обрабатываем команду, т.к. не существует экземпляра проведения урока для названия комнаты " + room, "LESSON_LIFECYCLE", "IN_LESSON");
                    return null;
                }
            } else {
                AppLogger.warn("Не удалось сконвертировать MUC-сообщение в MUC-команду", "LESSON_LIFECYCLE", "IN_LESSON");
                return null;
            }
        } catch (IllegalArgumentException e) {
            AppLogger.warn("Никак не обрабатываем команду, потому что она, похоже, не поддерживается: " + jsonData, e, "LESSON_LIFECYCLE", "IN_LESSON");
            return null;
        }
    }

    private int getFromUserId() {
        return fromUserId;
    }

    public String getContent() {
        return content;
    }

    public String getNick() {
        return nick;
    }

    public String getRoom() {
        return room;
    }

    @Override
    public String toString() {
        // The text leaves out room and nick.
        return "ChatMessage [fromDomain=" + fromDomain + ", fromUserId="
                + fromUserId + ", content=" + content + ", format=" + format
                + "]";
    }
}
