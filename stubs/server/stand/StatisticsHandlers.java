/*
 * Stand-in backend (stubs/server): learning statistics. POST /statements keeps the xAPI statements it gets (a JSON
 * array or one statement) and answers their ids, giving an id to a statement without one. POST
 * /api/reports/lessons_activity/add_report keeps a lesson's start report under a new request_id, and a close report
 * ({request_id, end_time}) completes the signed-in user's report of that id and answers it whole. GET
 * /cms/api/lesson_templates/{id}/info gives a lesson template's short info (its author's user and profile).
 */
package stand;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.UUID;

public class StatisticsHandlers {

    private final Data data;

    public StatisticsHandlers(Data data) {
        this.data = data;
    }

    public void register(Router router) {
        router.post("/statements", this::statements);
        router.post("/api/reports/lessons_activity/add_report", this::lessonReport);
        router.get("/cms/api/lesson_templates/{id}/info", this::lessonTemplateInfo);
    }

    private Reply statements(Request request) {
        JsonElement body = JsonParser.parseString(request.body);
        JsonArray statements = body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
        if (body.isJsonObject()) statements.add(body);
        JsonArray ids = new JsonArray();
        for (JsonElement element : statements) {
            if (!element.isJsonObject()) return Reply.error(400, "A statement must be an object");
            JsonObject statement = element.getAsJsonObject();
            if (!statement.has("id")) statement.addProperty("id", UUID.randomUUID().toString());
            statement.addProperty("stored", Data.now());
            statement.addProperty("stored_for_user_id", request.user.id);
            data.statements.add(statement);
            ids.add(statement.get("id"));
        }
        return Reply.ok(ids);
    }

    private Reply lessonReport(Request request) {
        JsonObject body = request.json();
        synchronized (data) {
            if (body.has("request_id") && !body.get("request_id").isJsonNull()) {
                for (JsonObject report : data.lessonReports) {
                    if (report.get("request_id").equals(body.get("request_id"))
                            && report.get("user_id").getAsLong() == request.user.id) {
                        report.add("end_time", body.get("end_time"));
                        JsonObject reply = report.deepCopy();
                        reply.remove("user_id");
                        return Reply.ok(reply);
                    }
                }
                return Reply.notFound("Lesson report");
            }
            if (!body.has("start_time") || !body.has("lesson_template_id")) {
                return Reply.error(422, "start_time and lesson_template_id are required");
            }
            body.addProperty("request_id", data.lessonReports.size() + 1);
            body.addProperty("user_id", request.user.id);
            data.lessonReports.add(body);
            JsonObject reply = body.deepCopy();
            reply.remove("user_id");
            return Reply.created(reply);
        }
    }

    private Reply lessonTemplateInfo(Request request) {
        Data.Material template = data.material(request.pathId("id"), "LessonTemplate");
        if (template == null) return Reply.notFound("Lesson template");
        JsonObject json = Views.idName(template.id(), template.name());
        json.addProperty("education_level_id", template.number("education_level_id"));
        json.addProperty("subject_id", template.number("subject_id"));
        Long userId = template.number("user_id");
        Data.User author = userId == null ? null : data.user(userId);
        json.addProperty("user_id", userId);
        json.addProperty("profile_id", author == null || author.profiles.isEmpty() ? null : author.profiles.get(0).id);
        return Reply.ok(json);
    }
}
