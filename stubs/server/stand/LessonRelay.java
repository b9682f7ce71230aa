/*
 * Stand-in lesson relay (stubs/server, README "Stand-in backend"): a small working replacement for the Jabber bridge
 * that lessons travel through on the LOCAL stand (ws://localhost:8081/primus/{s1}/{s2}/websocket, any path), started
 * by stand.Main beside the backend. It speaks the app's Primus-wrapped frames: each frame from the app is a JSON
 * string holding {"type":0,"data":[name,{details}]}; each frame to the app is "a" and an array of one such message.
 * It keeps real state: who is logged in, the rooms (<calendar lesson id>@conference.localhost) with their owner,
 * occupants and message history, and the invites not yet delivered. When a calendar lesson of the backend goes in
 * progress, its teacher and the pupils of its group are invited; those not logged in get the invite when they log
 * in, until the room is destroyed after its owner's FINISH_LESSON.
 */
package stand;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class LessonRelay extends WebSocketServer {

    private static final String DOMAIN = "localhost";

    /** A logged-in app: its user id and resource, from the JID it logged in with. */
    private record Session(long user, String resource, String jid) {}

    private static class Room {
        final String name;
        final long owner;
        final Map<WebSocket, String> nicks = new LinkedHashMap<>();
        /** Every message sent to the room, in order: the sender's nick and the content. */
        final List<String[]> history = new ArrayList<>();

        Room(String name, long owner) {
            this.name = name;
            this.owner = owner;
        }
    }

    private final Data data;
    private final Map<WebSocket, Session> sessions = new HashMap<>();
    private final Map<String, Room> rooms = new HashMap<>();
    /** The rooms each user (id) is invited to, with the inviter's JID. */
    private final Map<Long, Map<String, String>> invites = new HashMap<>();

    public LessonRelay(Data data, int port) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        this.data = data;
        setReuseAddr(true);
    }

    /** A calendar lesson went in progress: its teacher and the pupils of its group are invited to its room. */
    public synchronized void lessonStarted(Data.CalendarLesson lesson) {
        String room = lesson.id + "@conference." + DOMAIN;
        String from = userOf(lesson.teacherId) + "@" + DOMAIN;
        Set<Long> users = new LinkedHashSet<>(List.of(userOf(lesson.teacherId)));
        Data.Group group = data.group(lesson.groupId);
        if (group != null) group.studentIds.forEach(pupil -> users.add(userOf(pupil)));
        for (long user : users) {
            invites.computeIfAbsent(user, u -> new LinkedHashMap<>()).put(room, from);
            sessions.forEach((socket, session) -> {
                if (session.user == user) invite(socket, room, from);
            });
        }
    }

    private long userOf(long profileId) {
        Data.Profile profile = data.profile(profileId);
        return profile == null ? 0 : profile.user.id;
    }

    @Override
    public synchronized void onMessage(WebSocket socket, String frame) {
        JsonElement text = JsonParser.parseString(frame);
        if (text.isJsonArray()) {
            text.getAsJsonArray().forEach(element -> onMessage(socket, element.toString()));
            return;
        }
        JsonElement message = JsonParser.parseString(text.getAsString());
        // A plain string is a Primus control message (its ping), which the app needs no answer to.
        if (!message.isJsonObject()) return;
        JsonArray call = message.getAsJsonObject().getAsJsonArray("data");
        String name = call.get(0).getAsString();
        JsonObject details = call.size() > 1 && call.get(1).isJsonObject() ? call.get(1).getAsJsonObject() : new JsonObject();
        Session session = sessions.get(socket);
        Room room = details.has("room") ? rooms.get(details.get("room").getAsString()) : null;
        switch (name) {
            case "xmpp.login" -> login(socket, details.get("jid").getAsString());
            case "xmpp.ping" -> send(socket, "xmpp.ping", new JsonObject(), message.getAsJsonObject().get("id"));
            case "xmpp.muc.join" -> {
                if (session != null) join(socket, session, details.get("room").getAsString(), details.get("nick").getAsString());
            }
            case "xmpp.muc.message" -> {
                if (room != null && room.nicks.containsKey(socket)) relay(room, socket, details.get("content").getAsString());
            }
            case "xmpp.muc.leave" -> leave(socket, room);
            default -> { }
        }
    }

    private void login(WebSocket socket, String jid) {
        // The same app logging in again takes the place of its earlier socket.
        for (WebSocket earlier : new ArrayList<>(sessions.keySet())) {
            if (earlier != socket && sessions.get(earlier).jid.equals(jid)) {
                onClose(earlier, 1000, "Logged in again", false);
                earlier.close();
            }
        }
        Session session = new Session(Long.parseLong(jid.substring(0, jid.indexOf('@'))), jid.substring(jid.indexOf('/') + 1), jid);
        sessions.put(socket, session);
        send(socket, "xmpp.connection", new JsonObject(), null);
        invites.getOrDefault(session.user, Map.of()).forEach((room, from) -> invite(socket, room, from));
    }

    /** The joiner gets the other occupants, then itself once with status 110, then the history; the others get it. */
    private void join(WebSocket socket, Session session, String name, String nick) {
        Room room = rooms.computeIfAbsent(name, n -> newRoom(n, session.user));
        for (Map.Entry<WebSocket, String> occupant : room.nicks.entrySet()) {
            if (occupant.getKey() != socket) send(socket, "xmpp.muc.roster", roster(room, occupant.getKey(), "[100]"), null);
        }
        room.nicks.put(socket, nick);
        send(socket, "xmpp.muc.roster", roster(room, socket, "[110]"), null);
        for (String[] message : room.history) send(socket, "xmpp.muc.message", message(room, message[0], message[1]), null);
        for (WebSocket other : room.nicks.keySet()) {
            if (other != socket) send(other, "xmpp.muc.roster", roster(room, socket, "[100]"), null);
        }
    }

    /** A room is created on its first join; the teacher of its calendar lesson owns it, else the one who made it. */
    private Room newRoom(String name, long joiner) {
        Matcher digits = Pattern.compile("\\d+").matcher(name);
        long lessonId = digits.find() ? Long.parseLong(digits.group()) : -1;
        for (Data.CalendarLesson lesson : data.calendarLessons) {
            if (lesson.id == lessonId) return new Room(name, userOf(lesson.teacherId));
        }
        return new Room(name, joiner);
    }

    /** A message is kept in the room's history and sent to every occupant, the sender included. */
    private void relay(Room room, WebSocket sender, String content) {
        String nick = room.nicks.get(sender);
        room.history.add(new String[] {nick, content});
        for (WebSocket occupant : room.nicks.keySet()) send(occupant, "xmpp.muc.message", message(room, nick, content), null);
        // The owner finishes the lesson with one FINISH_LESSON for each device type, the pupils' tablets last.
        if (sessions.get(sender).user == room.owner && content.contains("'command':'FINISH_LESSON'")
                && content.contains("'deviceType':'PUPIL_TABLET'")) {
            JsonObject destroy = new JsonObject();
            destroy.addProperty("room", room.name);
            sessions.forEach((socket, session) -> {
                if (room.nicks.containsKey(socket) || invites.getOrDefault(session.user, Map.of()).containsKey(room.name)) {
                    send(socket, "xmpp.muc.destroy", destroy, null);
                }
            });
            rooms.remove(room.name);
            invites.values().forEach(invited -> invited.remove(room.name));
        }
    }

    /** Leaving is announced to the others as the occupant's roster entry with status unavailable. */
    private void leave(WebSocket socket, Room room) {
        if (room == null || !room.nicks.containsKey(socket)) return;
        JsonObject gone = roster(room, socket, "unavailable");
        room.nicks.remove(socket);
        for (WebSocket occupant : room.nicks.keySet()) send(occupant, "xmpp.muc.roster", gone, null);
    }

    private JsonObject roster(Room room, WebSocket socket, String status) {
        Session session = sessions.get(socket);
        JsonObject jid = new JsonObject();
        jid.addProperty("user", session.user);
        jid.addProperty("resource", session.resource);
        JsonObject roster = new JsonObject();
        roster.addProperty("room", room.name);
        roster.addProperty("nick", room.nicks.get(socket));
        roster.addProperty("role", session.user == room.owner ? "moderator" : "participant");
        roster.add("jid", jid);
        roster.addProperty("status", status);
        return roster;
    }

    private static JsonObject message(Room room, String nick, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("room", room.name);
        message.addProperty("nick", nick);
        message.addProperty("format", "text");
        message.addProperty("content", content);
        return message;
    }

    private static void invite(WebSocket socket, String room, String from) {
        JsonObject invite = new JsonObject();
        invite.addProperty("room", room);
        invite.addProperty("from", from);
        invite.addProperty("reason", "lesson_started");
        send(socket, "xmpp.muc.invite", invite, null);
    }

    private static void send(WebSocket socket, String name, JsonObject details, JsonElement id) {
        JsonArray call = new JsonArray();
        call.add(name);
        call.add(details);
        JsonObject message = new JsonObject();
        message.addProperty("type", 0);
        message.add("data", call);
        if (id != null) message.add("id", id);
        JsonArray frame = new JsonArray();
        frame.add(message.toString());
        if (socket.isOpen()) socket.send("a" + frame);
    }

    @Override
    public synchronized void onClose(WebSocket socket, int code, String reason, boolean remote) {
        new ArrayList<>(rooms.values()).forEach(room -> leave(socket, room));
        sessions.remove(socket);
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake) {
    }

    @Override
    public void onError(WebSocket socket, Exception error) {
        error.printStackTrace();
    }

    @Override
    public void onStart() {
        System.out.println("Stand-in lesson relay on ws://" + getAddress().getHostString() + ":" + getPort());
    }
}
