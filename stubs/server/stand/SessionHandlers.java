/*
 * Stand-in backend (stubs/server): sign-in and the user: POST /api/sessions (login and the password's SHA-256 hex as
 * the app sends it, 401 otherwise), POST /api/sessions/demo (the guest), GET /api/users/{id}, GET /api/subjects,
 * GET /msg/api/v1/topics (the push topics of the user, profile role and school) and HEAD / (the server's Date).
 */
package stand;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class SessionHandlers {

    private final Data data;

    public SessionHandlers(Data data) {
        this.data = data;
    }

    public void register(Router router) {
        router.open("POST", "/api/sessions", this::createSession);
        router.open("POST", "/api/sessions/demo", this::createDemoSession);
        router.open("HEAD", "/", request -> Reply.ok(null));
        router.get("/api/users/{id}", this::user);
        router.get("/api/subjects", this::subjects);
        router.get("/msg/api/v1/topics", this::topics);
    }

    private Reply createSession(Request request) {
        JsonObject body = request.json();
        String login = text(body.get("login"));
        Data.User user = login == null ? null : data.userByLogin(login);
        if (user == null || user.passwordHash == null
                || !(user.passwordHash.equalsIgnoreCase(text(body.get("password_hash")))
                || user.passwordHash.equalsIgnoreCase(text(body.get("password_hash2"))))) {
            return Reply.error(401, "Wrong login or password");
        }
        return Reply.ok(Views.session(data, user, data.openSession(user)));
    }

    private static String text(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private Reply createDemoSession(Request request) {
        Data.User guest = data.demoUser();
        if (guest == null) return Reply.error(403, "No guest access");
        return Reply.ok(Views.session(data, guest, data.openSession(guest)));
    }

    private Reply user(Request request) {
        Data.User user = data.user(request.pathId("id"));
        return user == null ? Reply.notFound("User") : Reply.ok(Views.user(data, user));
    }

    private Reply subjects(Request request) {
        JsonArray subjects = new JsonArray();
        for (Data.Subject subject : data.subjects) {
            JsonObject json = Views.idName(subject.id, subject.name);
            json.add("education_level_ids", Views.numbers(subject.educationLevelIds));
            subjects.add(json);
        }
        return Reply.ok(subjects);
    }

    private Reply topics(Request request) {
        JsonArray topics = new JsonArray();
        topics.add("user_" + request.user.id);
        topics.add("role_" + request.profile.type);
        if (data.school(request.profile.schoolId) != null) topics.add("school_" + request.profile.schoolId);
        return Reply.ok(topics);
    }
}
