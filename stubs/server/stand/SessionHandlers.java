/*
 * Stand-in backend (stubs/server): sign-in and the user: POST /api/sessions (login and the password's SHA-256 hex as
 * the app sends it, 401 otherwise), POST /api/sessions/demo (the guest), GET /api/users/{id}, GET /api/subjects,
 * GET /msg/api/v1/topics (the push topics of the user, profile role and school), HEAD / (the server's Date) and the
 * registration page that the app's RegistrationActivity shows: GET /mobile_registration, a form for a new pupil, whose
 * submit (POST, the form's fields) registers the pupil and answers a page that hands login and password to the app's
 * MobileRegistration bridge.
 */
package stand;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Map;

public class SessionHandlers {

    private final Data data;

    public SessionHandlers(Data data) {
        this.data = data;
    }

    public void register(Router router) {
        router.open("POST", "/api/sessions", this::createSession);
        router.open("POST", "/api/sessions/demo", this::createDemoSession);
        router.open("HEAD", "/", request -> Reply.ok(null));
        router.open("GET", "/mobile_registration", request -> page(200, registrationForm("")));
        router.open("POST", "/mobile_registration", this::register);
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

    private Reply register(Request request) throws Exception {
        Map<String, String> form = request.form();
        String login = form.getOrDefault("login", "").trim();
        String password = form.getOrDefault("password", "");
        String firstName = form.getOrDefault("first_name", "").trim();
        String lastName = form.getOrDefault("last_name", "").trim();
        String unitId = form.getOrDefault("class_unit_id", "");
        Data.ClassUnit unit = unitId.matches("\\d+") ? data.classUnit(Long.parseLong(unitId)) : null;
        if (login.isEmpty() || password.isEmpty() || firstName.isEmpty() || lastName.isEmpty() || unit == null) {
            return page(400, registrationForm("Заполните все поля."));
        }
        String hash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)));
        if (data.register(login, hash, firstName, lastName, unit) == null) {
            return page(409, registrationForm("Этот логин уже занят, выберите другой."));
        }
        // The app's bridge takes the new account's login and password (Gson's strings are safe inside a script).
        return page(201, "<p>Учётная запись создана.</p><script>MobileRegistration.success("
                + Data.GSON.toJson(login) + ", " + Data.GSON.toJson(password) + ")</script>");
    }

    private String registrationForm(String error) {
        StringBuilder classes = new StringBuilder();
        for (Data.ClassUnit unit : data.classUnits) {
            Data.School school = data.school(unit.schoolId);
            classes.append("<option value=\"").append(unit.id).append("\">").append(unit.name)
                    .append(school == null ? "" : ", " + school.shortName).append("</option>");
        }
        return "<p>" + error + "</p><form method=\"post\" action=\"/mobile_registration\">"
                + "<p><label>Фамилия<br><input name=\"last_name\" required></label></p>"
                + "<p><label>Имя<br><input name=\"first_name\" required></label></p>"
                + "<p><label>Класс<br><select name=\"class_unit_id\">" + classes + "</select></label></p>"
                + "<p><label>Логин<br><input name=\"login\" required></label></p>"
                + "<p><label>Пароль<br><input name=\"password\" type=\"password\" required></label></p>"
                + "<p><button type=\"submit\">Зарегистрироваться</button></p></form>";
    }

    private static Reply page(int status, String body) {
        String html = "<!DOCTYPE html><html lang=\"ru\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>Регистрация</title></head>"
                + "<body><h1>Регистрация</h1>" + body + "</body></html>";
        return Reply.bytes(status, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }
}
