/*
 * Turns raw Jabber socket frames into typed messages. tryParseCommonMessage unwraps a frame into a
 * CommonMessage holding a MessageType and a details object, and the other methods build a MUC
 * invite, error, login result, MUC message, presence or roster entry from that CommonMessage. When
 * the type string is unknown, the type is derived from the numeric command id offset by the device
 * hash from JabberUtils. Roster parsing checks the GalriViaManager so that users already
 * listed in a lesson are not reported as entering.
 */
package ru.telralor.mes.api2.jabber;

import android.text.TextUtils;
import android.util.Log;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.logging.AppLogger;

import lesson.conduction.GalriViaManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Pair;

import ru.telralor.mes.api2.jabber.messages.CommonMessage;
import ru.telralor.mes.api2.jabber.messages.MUCMessage;
import ru.telralor.mes.api2.jabber.messages.MamMessage;
import ru.telralor.mes.api2.jabber.messages.Presence;
import ru.telralor.mes.api2.jabber.messages.RoomUser;
import ru.telralor.mes.api2.jabber.messages.Roster;
import ru.telralor.mes.api2.jabber.messages.XmppErrorMessage;
import ru.telralor.mes.api2.util.JabberUtils;
import ru.telralor.mes.lesson_conduction.model.GalriVia;

public final class JabberMessageParserImpl implements JabberMessageParser {

    private final JabberUtils jabberUtils;
    private final GalriViaManager lcm;

    JabberMessageParserImpl(JabberUtils jabberUtils, GalriViaManager lcm) {
        this.jabberUtils = jabberUtils;
        this.lcm = lcm;
    }

    /**
     * The status code in a roster's status array that marks the user as present; finding it turns
     * the action into ENTER.
     */
    private static final int STATUS_USER_IS_PRESENT = 110;

    /**
     * Reverse lookup for frames with an unknown type string: the id minus the device id hash is
     * matched against the offsets table of JabberMessageFactory. For example, a hash of 1000 and
     * an id of 1007 give 7, which returns the type mapped to 7; with no match the result is null.
     */
    private MessageType parseMessageTypeFromCommandId(long commandId) {
        long difference = commandId - jabberUtils.getDeviceIdHash();
        for (Map.Entry<MessageType, Integer> entry : JabberMessageFactory.Companion.getDIFFERENCES().entrySet()) {
            if (entry.getValue() == difference) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Must match the whole content: a numeric user address with a resource, the fixed invitation
     * phrase, a captured numeric conference room address, and the literal (lesson_started) suffix.
     */
    private final Pattern INVITE_PATTERN = Pattern
            .compile("\\d+@[A-Za-z0-9_]+/[A-Za-z0-9_]+ invited you to the room (\\d+@conference\\..+?) \\(lesson_started\\)");

    @Override
    public MamMessage convertToMamMessage(CommonMessage stateResult) {
        final String content = stateResult.getDetails().optString("content");
        if (content == null) {
            AppLogger.warn("Пришел XMPP_MAM_MESSAGE с полем 'content', которое не является строкой:\n" + stateResult.getDetails(), "JABBER");
        } else {
            final Matcher matcher = INVITE_PATTERN.matcher(content);
            // matches() requires the entire content to fit the pattern, so any extra text gives
            // null; group 1 is the conference room address.
            if (matcher.matches()) {
                final String mucAddress = matcher.group(1);
                return new MamMessage(mucAddress, content);
            }
        }

        return null;
    }

    @Override
    public CommonMessage tryParseCommonMessage(String jsonString) throws JSONException, ParseMessageException {
        // The first character of the frame is dropped, and the rest must be a JSON array whose
        // first element is a JSON object serialized as a string; an empty frame makes substring
        // throw StringIndexOutOfBoundsException.
        JSONArray jsonArray = new JSONArray(jsonString.substring(1));
        String jsonConcreteString = jsonArray.getString(0);
        JSONObject jsonObject = new JSONObject(jsonConcreteString);
        // data holds the type string at index 0 and, for every type except XMPP_PING, a details
        // object at index 1; a missing entry throws JSONException to the caller.
        JSONArray jsonArray2 = jsonObject.getJSONArray("data");

        String messageTypeStr = jsonArray2.getString(0);
        MessageType type = MessageType.Companion.fromString(messageTypeStr);
        if (type == null) {
            type = parseMessageTypeFromCommandId(jsonObject.optLong("id"));
            AppLogger.info("Результат парсинга команды по ид: " + type, "JABBER");
        }
        if (type == null) {
            throw new ParseMessageException(messageTypeStr + " is not supported message status");
        }

        final JSONObject details;
        // Ping frames carry no details object, so an empty one keeps getDetails() non-null for
        // callers.
        if (type == MessageType.XMPP_PING) {
            details = new JSONObject();
        } else {
            details = jsonArray2.getJSONObject(1);
        }

        return new CommonMessage(type, details);
    }

    @Override
    public XmppErrorMessage tryParseErrorMessage(CommonMessage commonMessage) {
        if (commonMessage.getDetails().optString("condition", null) == null) {
            return null;
        }
        return new XmppErrorMessage(commonMessage);
    }

    @Override
    public Pair<LoginResponseParseResult, String> tryParseLoginResponse(CommonMessage commonMessage) {
        try {
            // The message type alone decides the outcome. No mapped result gives NOT_PARSED with
            // an explanatory text, IS_OK gives a fixed text, IS_ERROR gives a text built from the
            // details, and any other mapped result falls through to NOT_PARSED with an empty text.
            LoginResponseParseResult result = LoginResponseParseResult.Companion.fromMessageStatus(commonMessage.getType());
            if (result == null) {
                return new Pair<>(LoginResponseParseResult.NOT_PARSED, commonMessage.getType() + " has no corresponding login result");
            }
            if (result == LoginResponseParseResult.IS_OK) {
                return new Pair<>(result, "Yahoo!");
            }
            if (result == LoginResponseParseResult.IS_ERROR) {
                // getString throws if type, condition or description is missing, which sends
                // control to the catch below and returns NOT_PARSED with the exception text.
                String msg = "type: " + commonMessage.getDetails().getString("type") + ", " +
                        "condition: " + commonMessage.getDetails().getString("condition") + ", " +
                        "description: " + commonMessage.getDetails().getString("description");
                return new Pair<>(result, msg);
            }

        } catch (JSONException e) {
            AppLogger.warn("Ошибка при обработке ответа сервера при авторизации", e, "JABBER");
            return new Pair<>(LoginResponseParseResult.NOT_PARSED, e.getMessage());
        }


        return new Pair<>(LoginResponseParseResult.NOT_PARSED, "");
    }

    @Override
    public MUCMessage convertToMucMessage(CommonMessage commonMessage) throws JSONException {
        return new MUCMessage(commonMessage);
    }

    @Override
    public Presence convertToPresence(CommonMessage commonMessage) throws JSONException {
        return new Presence(commonMessage);
    }

    @Override
    public Roster tryParseRoster(CommonMessage commonMessage) {
        JSONObject commonMessageDetails = commonMessage.getDetails();
        Log.d("ROSTERS", "Получили и начинаем парсить ростер: " + commonMessageDetails);
        try {
            // room and nick are required; if either is missing, the catch at the end logs the
            // failure and returns null.
            final String room = commonMessageDetails.getString("room");
            final String nick = commonMessageDetails.getString("nick");
            final String roleString = commonMessageDetails.optString("role");

            final RoomUser.Role role;
            if (TextUtils.isEmpty(roleString)) {
                Log.w("ROSTERS", "Нет роли у пользователя " + commonMessageDetails);
                role = null;
            } else {
                // The role text is upper-cased to match the enum constant names. A value with no
                // matching constant makes valueOf throw IllegalArgumentException, which this
                // method does not catch.
                role = RoomUser.Role.valueOf(roleString.toUpperCase());
            }

            final JSONObject jidJson = commonMessageDetails.optJSONObject("jid");
            final int user;
            final String resource;
            Roster.Action status;
            // Without a jid, the entry is treated as a departure with user 0 and no resource.
            if (jidJson == null) {
                user = 0;
                resource = null;
                status = Roster.Action.EXIT;
            } else {
                user = jidJson.getInt("user");
                resource = jidJson.getString("resource");
                final String statusString = commonMessageDetails.optString("status");
                // An empty status gives UNKNOWN, and unavailable in any letter case gives EXIT;
                // any other status is re-examined in the block below, which replaces this value.
                status = !TextUtils.isEmpty(statusString) ? !statusString.equalsIgnoreCase("unavailable") ? Roster.Action.UNKNOWN : Roster.Action.EXIT : Roster.Action.UNKNOWN;
                if (!TextUtils.isEmpty(statusString) && !statusString.equalsIgnoreCase("unavailable")) {
                    Roster.Action action = Roster.Action.UNKNOWN;
                    // users already in the lesson roster are not re-detected as entering
                    final GalriVia galriVia = lcm.findByKey(room);
                    // Code 110 counts only for a user not yet in the roster of the lesson found by
                    // room, or when no lesson is found. For example, status [110] gives ENTER for
                    // a new user and UNKNOWN for a listed one, and [100] gives UNKNOWN.
                    if (galriVia == null || !galriVia.getRoster().contains(user, resource)) {
                        try {
                            final JSONArray jsonArray = new JSONArray(statusString);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if (jsonArray.getInt(i) == STATUS_USER_IS_PRESENT) {
                                    action = Roster.Action.ENTER;
                                    break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            action = Roster.Action.UNKNOWN;
                        }
                    }
                    status = action;
                }

            }
            return new Roster(room, nick, role, user, resource, status);
        } catch (JSONException e) {
            final String msg = "Не удалось распарсить ростер: " + commonMessageDetails;
            Log.w("JABBER", msg, e);
            Log.w("ROSTERS", msg, e);
            return null;
        }
    }
}
