/*
 * Stand-in backend (stubs/server): notification messages. GET /msg/api/v1/messages (platform_id: those for that
 * platform, or for all) lists the signed-in user's messages with the read status the user set through POST (first
 * time) or PUT /msg/api/v1/messages/{id} ({"read_status": 0|1|2}). POST /msg/api/v1/teacher/recommend_folder
 * ({group_ids, shared_folders}) lets a teacher recommend own folders to own groups: their pupils may then open the
 * folders, and each pupil gets a message (type 5, recommended content) with the folders.
 */
package stand;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MessageHandlers {

    /** The school's time zone, in which message times are written. */
    private static final ZoneOffset SCHOOL_ZONE = ZoneOffset.ofHours(3);
    private static final DateTimeFormatter USER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    private static final DateTimeFormatter CHANGED_AT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

    private final Data data;

    public MessageHandlers(Data data) {
        this.data = data;
    }

    public void register(Router router) {
        router.get("/msg/api/v1/messages", this::messages);
        router.post("/msg/api/v1/messages/{id}", this::setReadStatus);
        router.put("/msg/api/v1/messages/{id}", this::setReadStatus);
        router.post("/msg/api/v1/teacher/recommend_folder", this::recommendFolders);
    }

    private Reply messages(Request request) {
        String platform = request.param("platform_id");
        JsonArray result = new JsonArray();
        for (Data.Message message : data.messages) {
            if (message.userId != request.user.id) continue;
            if (platform != null && !message.platformIds.isEmpty() && !message.platformIds.contains(Integer.valueOf(platform))) continue;
            JsonObject json = new JsonObject();
            json.addProperty("message_id", message.id);
            json.addProperty("message_type_id", message.messageTypeId);
            json.addProperty("name", message.name);
            json.add("data", message.data);
            json.addProperty("user_time", message.userTime);
            json.addProperty("read_status", String.valueOf(message.readStatus));
            json.addProperty("read_status_changed_at", message.readStatusChangedAt);
            result.add(json);
        }
        return Reply.ok(result);
    }

    private Reply setReadStatus(Request request) {
        JsonElement status = request.json().get("read_status");
        if (status == null || status.isJsonNull() || status.getAsInt() < 0 || status.getAsInt() > 2) {
            return Reply.error(422, "read_status must be 0, 1 or 2");
        }
        long id = request.pathId("id");
        for (Data.Message message : data.messages) {
            if (message.id != id || message.userId != request.user.id) continue;
            message.readStatus = status.getAsInt();
            message.readStatusChangedAt = CHANGED_AT.format(ZonedDateTime.now(SCHOOL_ZONE));
            JsonObject json = new JsonObject();
            json.addProperty("read_status", message.readStatus);
            json.addProperty("response", request.method.equals("POST") ? "created" : "updated");
            json.addProperty("read_status_changed_at", message.readStatusChangedAt);
            return Reply.ok(json);
        }
        return Reply.notFound("Message");
    }

    private Reply recommendFolders(Request request) {
        JsonObject body = request.json();
        List<Data.Group> groups = new ArrayList<>();
        for (JsonElement id : body.has("group_ids") ? body.getAsJsonArray("group_ids") : new JsonArray()) {
            Data.Group group = data.group(id.getAsLong());
            if (group == null || group.teacherId != request.profile.id) return Reply.error(403, "Not the teacher's group " + id);
            groups.add(group);
        }
        List<Data.Folder> folders = new ArrayList<>();
        for (JsonElement shared : body.has("shared_folders") ? body.getAsJsonArray("shared_folders") : new JsonArray()) {
            Data.Folder folder = data.folder(shared.getAsJsonObject().get("id").getAsLong());
            if (folder == null || folder.userId != request.user.id) return Reply.notFound("Folder " + shared);
            folders.add(folder);
        }
        if (groups.isEmpty() || folders.isEmpty()) return Reply.error(422, "group_ids and shared_folders are required");
        JsonArray sharedFolders = new JsonArray();
        List<String> names = new ArrayList<>();
        for (Data.Folder folder : folders) {
            groups.forEach(g -> { if (!folder.sharedGroupIds.contains(g.id)) folder.sharedGroupIds.add(g.id); });
            JsonObject json = Views.idName(folder.id, folder.name);
            json.addProperty("folder_type", folder.folderType);
            sharedFolders.add(json);
            names.add("«" + folder.name + "»");
        }
        Set<Long> pupils = new LinkedHashSet<>();
        groups.forEach(g -> pupils.addAll(g.studentIds));
        synchronized (data) {
            for (long pupilId : pupils) {
                Data.Profile pupil = data.profile(pupilId);
                if (pupil == null) continue;
                Data.Message message = new Data.Message();
                message.id = data.nextId(data.messages, m -> m.id);
                message.userId = pupil.user.id;
                message.messageTypeId = 5;
                message.name = "Рекомендация учителя";
                message.data = new JsonObject();
                message.data.addProperty("title", "Учитель рекомендует материалы");
                message.data.addProperty("body", request.user.fullName() + " рекомендует: " + String.join(", ", names));
                message.data.add("shared_folders", sharedFolders.deepCopy());
                message.userTime = USER_TIME.format(ZonedDateTime.now(SCHOOL_ZONE));
                data.messages.add(message);
            }
        }
        return Reply.noContent();
    }
}
