/*
 * Stand-in backend (stubs/server): the testing system, on the main host as the app's LOCAL stand addresses it. A
 * specification (data.json exam_specs) is bound to a test material and holds a pool of questions:
 * GET /exam/player/api/binding/{binding_id}/spec and GET /exam/player/api/spec/{id} describe it. POST
 * /exam/rest/secure/testplayer/group ({generation_by_id: the spec, variants_count}) generates variants, each taking
 * questions_per_variant_count questions of the pool from its own offset; GET /exam/player/api/variants/generate/{id}
 * gives them again, POST /exam/player/api/variants/{id} ({variants: [{variant_id, users}]}) keeps which pupils (user
 * ids) got which variant. A pupil's POST /api/answer/{stage}/{question number} ({"answer": …}) answers that question
 * of the pupil's variant in the latest run the pupil is in (the lesson stage id only names that run). GET
 * /api/variant/{variant}/answer/{question number}/user/{user} and GET /api/variants/{run or variant}/answers compute
 * each answer's status against the right answer: correct, incorrect, missed (skipped), not_checked (a free answer),
 * unknown (none yet). PUT /api/variants/{run or variant} ({"status": "stop"}) stops the run: later answers are
 * refused. GET /control_test/{variant}/{question number} is the page of that question that the pupil's test shows;
 * GET /variants/{variant}/answers/user/{user} and /variant/{variant}/answers/task/{task} are the pages of a pupil's and of
 * a question's answers, with their statuses, that the teacher's results show.
 */
package stand;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExamHandlers {

    private final Data data;
    /** The last id given to a run or a variant: both come from this one sequence, so neither id names the other. */
    private long lastId;

    public ExamHandlers(Data data) {
        this.data = data;
    }

    public void register(Router router) {
        router.get("/exam/player/api/binding/{id}/spec", request -> spec(find(s -> s.bindingId, request.pathId("id"))));
        router.get("/exam/player/api/spec/{id}", request -> spec(find(s -> s.id, request.pathId("id"))));
        router.post("/exam/rest/secure/testplayer/group", this::generate);
        router.get("/exam/player/api/variants/generate/{id}", request -> {
            Data.VariantGroup run = run(request.pathId("id"));
            return run == null ? Reply.notFound("Variants") : Reply.ok(run(run));
        });
        router.post("/exam/player/api/variants/{id}", this::distribute);
        router.get("/control_test/{variant}/{question}", this::questionPage);
        router.get("/variants/{variant}/answers/user/{user}", this::userAnswersPage);
        router.get("/variant/{variant}/answers/task/{task}", this::taskAnswersPage);
        router.post("/api/answer/{stage}/{question}", this::answer);
        router.get("/api/variant/{variant}/answer/{question}/user/{user}", this::answerStatus);
        router.get("/api/variants/{id}/answers", this::answers);
        router.put("/api/variants/{id}", this::stop);
    }

    private Data.ExamSpec find(java.util.function.ToLongFunction<Data.ExamSpec> key, long value) {
        for (Data.ExamSpec spec : data.examSpecs) {
            if (key.applyAsLong(spec) == value) return spec;
        }
        return null;
    }

    /** Specification: name and author from the bound test material; possible variants: the pool's combinations. */
    private Reply spec(Data.ExamSpec spec) {
        Data.Material material = spec == null ? null : data.material(spec.bindingId);
        if (material == null) return Reply.notFound("Specification");
        JsonObject json = Views.idName(spec.id, material.name());
        json.addProperty("description", material.string("description"));
        int pool = spec.questions.size();
        int count = Math.min(spec.questionsPerVariantCount, pool);
        json.addProperty("possible_variants_count", choose(pool, count).longValue());
        json.addProperty("questions_per_variant_count", count);
        json.addProperty("test_duration", spec.testDuration);
        Long userId = material.number("user_id");
        Data.User author = userId == null ? null : data.user(userId);
        json.addProperty("user_id", userId);
        json.addProperty("profile_id", author == null || author.profiles.isEmpty() ? null : author.profiles.get(0).id);
        return Reply.ok(json);
    }

    private static BigInteger choose(int n, int k) {
        BigInteger result = BigInteger.ONE;
        for (int i = 0; i < k; i++) result = result.multiply(BigInteger.valueOf(n - i)).divide(BigInteger.valueOf(i + 1));
        return result;
    }

    private Reply generate(Request request) {
        JsonObject body = request.json();
        Data.ExamSpec spec = body.has("generation_by_id") ? find(s -> s.id, body.get("generation_by_id").getAsLong()) : null;
        if (spec == null || spec.questions.isEmpty()) return Reply.notFound("Specification");
        int variants = body.has("variants_count") ? body.get("variants_count").getAsInt() : 1;
        if (variants < 1) return Reply.error(422, "variants_count must be at least 1");
        int pool = spec.questions.size();
        int count = Math.min(spec.questionsPerVariantCount, pool);
        synchronized (data) {
            Data.VariantGroup run = new Data.VariantGroup();
            run.id = ++lastId;
            run.spec = spec;
            for (int v = 0; v < variants; v++) {
                Data.Variant variant = new Data.Variant();
                variant.id = ++lastId;
                for (int q = 0; q < count; q++) variant.tasks.add(spec.questions.get((v * count + q) % pool));
                run.variants.add(variant);
            }
            data.variantGroups.add(run);
            return Reply.created(run(run));
        }
    }

    private Data.VariantGroup run(long id) {
        for (Data.VariantGroup run : data.variantGroups) {
            if (run.id == id) return run;
        }
        return null;
    }

    /** The run of that id, or the run of the variant of that id. */
    private Data.VariantGroup runOf(long id) {
        for (Data.VariantGroup run : data.variantGroups) {
            if (run.id == id || run.variants.stream().anyMatch(v -> v.id == id)) return run;
        }
        return null;
    }

    private Data.Variant variant(long id) {
        for (Data.VariantGroup run : data.variantGroups) {
            for (Data.Variant variant : run.variants) {
                if (variant.id == id) return variant;
            }
        }
        return null;
    }

    private static JsonObject run(Data.VariantGroup run) {
        JsonObject json = new JsonObject();
        json.addProperty("id", run.id);
        JsonArray variants = new JsonArray();
        for (Data.Variant variant : run.variants) {
            JsonObject item = new JsonObject();
            item.addProperty("id", variant.id);
            JsonArray tasks = new JsonArray();
            for (Data.Question question : variant.tasks) {
                JsonObject task = Views.idName(question.id, question.name);
                task.addProperty("type", question.type);
                tasks.add(task);
            }
            item.add("tasks", tasks);
            item.add("users", Views.numbers(variant.users));
            variants.add(item);
        }
        json.add("variants", variants);
        return json;
    }

    private Reply distribute(Request request) {
        Data.VariantGroup run = run(request.pathId("id"));
        if (run == null) return Reply.notFound("Variants");
        JsonElement given = request.json().get("variants");
        synchronized (data) {
            List<Data.Variant> chosen = new ArrayList<>();
            List<List<Long>> users = new ArrayList<>();
            for (JsonElement element : given == null ? new JsonArray() : given.getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                long id = item.get("variant_id").getAsLong();
                Data.Variant variant = run.variants.stream().filter(v -> v.id == id).findFirst().orElse(null);
                if (variant == null) return Reply.error(422, "Variant " + id + " is not one of these");
                List<Long> ids = new ArrayList<>();
                item.getAsJsonArray("users").forEach(user -> ids.add(user.getAsLong()));
                chosen.add(variant);
                users.add(ids);
            }
            run.variants.forEach(v -> v.users.clear());
            for (int i = 0; i < chosen.size(); i++) chosen.get(i).users.addAll(users.get(i));
            return Reply.ok(run(run));
        }
    }

    /**
     * The page of a variant's question that the pupil's test shows: the question and a form of its kind (a choice of
     * its options, or a text). The app asks the page for the answer with getUserAnswer(): the chosen options' ids
     * joined by commas or the text, null when none is given.
     */
    private Reply questionPage(Request request) {
        Data.Variant variant = variant(request.pathId("variant"));
        Data.Question task = question(variant, request);
        if (task == null) return Reply.notFound("Question");
        int number = variant.tasks.indexOf(task) + 1;
        StringBuilder form = new StringBuilder();
        String choice = task.type.equals("answer/single") ? "radio" : task.type.equals("answer/multiple") ? "checkbox" : null;
        if (choice != null && task.options != null) {
            for (JsonElement option : task.options.getAsJsonArray()) {
                JsonObject item = option.getAsJsonObject();
                form.append("<p><label><input type=\"").append(choice).append("\" name=\"answer\" value=\"")
                        .append(html(item.get("id").getAsString())).append("\"> ").append(html(item.get("text").getAsString()))
                        .append("</label></p>");
            }
        } else if (task.type.equals("answer/free")) {
            form.append("<p><textarea name=\"answer\" rows=\"4\"></textarea></p>");
        } else {
            form.append("<p><input name=\"answer\"").append(task.type.equals("answer/number") ? " type=\"number\"" : "").append("></p>");
        }
        String page = "<!DOCTYPE html><html lang=\"ru\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>Вопрос " + number + "</title>"
                + "<script>function getUserAnswer() { var values = [];"
                + " Array.prototype.forEach.call(document.getElementsByName('answer'), function (input) {"
                + " if ((input.type != 'radio' && input.type != 'checkbox' || input.checked) && input.value.trim()) values.push(input.value.trim()); });"
                + " return values.length ? values.join(',') : null; }</script></head>"
                + "<body><h3>Вопрос " + number + " из " + variant.tasks.size() + "</h3><p>" + html(task.name) + "</p>"
                + "<form onsubmit=\"return false\">" + form + "</form></body></html>";
        return Reply.bytes(200, page.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** The page of a pupil's answers to the variant that the teacher's pupil results show: each question, the answer, its status. */
    private Reply userAnswersPage(Request request) {
        Data.Variant variant = variant(request.pathId("variant"));
        Data.User user = data.user(request.pathId("user"));
        if (variant == null || user == null) return Reply.notFound("Answers");
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < variant.tasks.size(); i++) {
            Data.Question task = variant.tasks.get(i);
            rows.append(answerRow((i + 1) + ". " + task.name, task, answerOf(variant.id, task.id, user.id)));
        }
        return page(user.fullName(), rows);
    }

    /** The page of a question's answers that the teacher's question results show: each pupil of the variant, the answer, its status. */
    private Reply taskAnswersPage(Request request) {
        Data.Variant variant = variant(request.pathId("variant"));
        long taskId = request.pathId("task");
        Data.Question task = variant == null ? null : variant.tasks.stream().filter(q -> q.id == taskId).findFirst().orElse(null);
        if (task == null) return Reply.notFound("Question");
        StringBuilder rows = new StringBuilder();
        for (long user : variant.users) {
            Data.User pupil = data.user(user);
            rows.append(answerRow(pupil == null ? String.valueOf(user) : pupil.fullName(), task, answerOf(variant.id, task.id, user)));
        }
        return page(task.name, rows);
    }

    private static String answerRow(String title, Data.Question task, Data.Answer answer) {
        List<String> given = new ArrayList<>();
        if (answer != null && answer.answer != null && !answer.answer.isJsonNull()) {
            for (String value : values(answer.answer)) {
                // A chosen option is shown by its text.
                String text = value;
                for (JsonElement option : task.options == null ? new JsonArray() : task.options.getAsJsonArray()) {
                    if (option.getAsJsonObject().get("id").getAsString().equals(value)) text = option.getAsJsonObject().get("text").getAsString();
                }
                given.add(text);
            }
        }
        return "<tr><td>" + html(title) + "</td><td>" + html(given.isEmpty() ? "—" : String.join(", ", given)) + "</td><td>" + STATUS_NAMES.get(status(task, answer)) + "</td></tr>";
    }

    private static final java.util.Map<String, String> STATUS_NAMES = java.util.Map.of("correct", "верно", "incorrect", "неверно",
            "missed", "пропущен", "not_checked", "не проверен", "unknown", "нет ответа");

    private static Reply page(String title, StringBuilder rows) {
        String page = "<!DOCTYPE html><html lang=\"ru\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + html(title) + "</title></head>"
                + "<body><h3>" + html(title) + "</h3><table>" + rows + "</table></body></html>";
        return Reply.bytes(200, page.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Reply answer(Request request) {
        JsonObject body = request.json();
        if (!body.has("answer")) return Reply.error(422, "answer is required");
        long user = request.user.id;
        synchronized (data) {
            for (int i = data.variantGroups.size() - 1; i >= 0; i--) {
                Data.VariantGroup run = data.variantGroups.get(i);
                for (Data.Variant variant : run.variants) {
                    if (!variant.users.contains(user)) continue;
                    if (run.stopped) return Reply.error(409, "The test is stopped");
                    int number = Integer.parseInt(request.pathParams.get("question"));
                    if (number < 1 || number > variant.tasks.size()) return Reply.notFound("Question");
                    Data.Answer answer = new Data.Answer();
                    answer.variantId = variant.id;
                    answer.taskId = variant.tasks.get(number - 1).id;
                    answer.userId = user;
                    answer.answer = body.get("answer");
                    data.answers.removeIf(a -> a.variantId == answer.variantId && a.taskId == answer.taskId && a.userId == user);
                    data.answers.add(answer);
                    JsonObject json = new JsonObject();
                    json.addProperty("variant_id", answer.variantId);
                    json.addProperty("task_id", answer.taskId);
                    json.addProperty("user_id", user);
                    // 200, not 201: the app's testing-system client takes no other status as success.
                    return Reply.ok(json);
                }
            }
        }
        return Reply.notFound("Variant of the user");
    }

    private Data.Answer answerOf(long variantId, long taskId, long userId) {
        for (Data.Answer answer : data.answers) {
            if (answer.variantId == variantId && answer.taskId == taskId && answer.userId == userId) return answer;
        }
        return null;
    }

    /** The status of an answer to the task, checked against the task's right answer. */
    private static String status(Data.Question task, Data.Answer answer) {
        if (answer == null) return "unknown";
        if (answer.answer == null || answer.answer.isJsonNull()) return "missed";
        if (task.rightAnswer == null || task.rightAnswer.isJsonNull()) return "not_checked";
        return values(answer.answer).equals(values(task.rightAnswer)) ? "correct" : "incorrect";
    }

    /** The values an answer gives, in order: its texts and numbers, lists written "1,3" taken apart. */
    private static List<String> values(JsonElement element) {
        List<String> values = new ArrayList<>();
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(item -> values.addAll(values(item)));
        } else if (element.isJsonObject()) {
            element.getAsJsonObject().entrySet().forEach(entry -> values.addAll(values(entry.getValue())));
        } else if (element.isJsonPrimitive()) {
            for (String part : element.getAsString().split(",")) {
                if (!part.isBlank()) values.add(part.trim().toLowerCase(Locale.ROOT));
            }
        }
        values.sort(null);
        return values;
    }

    /** The variant's question that the path numbers from 1, or null. */
    private static Data.Question question(Data.Variant variant, Request request) {
        int number = Integer.parseInt(request.pathParams.get("question"));
        return variant == null || number < 1 || number > variant.tasks.size() ? null : variant.tasks.get(number - 1);
    }

    private Reply answerStatus(Request request) {
        Data.Variant variant = variant(request.pathId("variant"));
        Data.Question task = question(variant, request);
        if (task == null) return Reply.notFound("Question");
        JsonObject json = new JsonObject();
        json.addProperty("answer_status", status(task, answerOf(variant.id, task.id, request.pathId("user"))));
        return Reply.ok(json);
    }

    /** Each variant's tasks with their right answers and the answers received, each with its status. */
    private Reply answers(Request request) {
        long id = request.pathId("id");
        Data.VariantGroup run = runOf(id);
        if (run == null) return Reply.notFound("Variants");
        JsonArray variants = new JsonArray();
        for (Data.Variant variant : run.variants) {
            if (run.id != id && variant.id != id) continue;
            JsonArray tasks = new JsonArray();
            for (Data.Question question : variant.tasks) {
                JsonObject task = new JsonObject();
                task.addProperty("id", question.id);
                task.add("question_elements", new JsonArray());
                JsonObject answer = new JsonObject();
                answer.addProperty("type", question.type);
                if (question.options != null) answer.add("options", question.options);
                if (question.rightAnswer != null && question.rightAnswer.isJsonPrimitive()
                        && question.rightAnswer.getAsJsonPrimitive().isNumber()) {
                    JsonObject right = new JsonObject();
                    right.add("number", question.rightAnswer);
                    answer.add("right_answer", right);
                }
                task.add("answer", answer);
                JsonArray received = new JsonArray();
                for (long user : variant.users) {
                    Data.Answer given = answerOf(variant.id, question.id, user);
                    if (given == null) continue;
                    String status = status(question, given);
                    JsonObject item = new JsonObject();
                    item.addProperty("user_id", user);
                    item.addProperty("is_right", status.equals("correct") ? Boolean.TRUE : status.equals("incorrect") ? Boolean.FALSE : null);
                    item.addProperty("answer_status", status);
                    received.add(item);
                }
                JsonObject item = new JsonObject();
                item.add("task", task);
                item.add("answer", received);
                tasks.add(item);
            }
            JsonObject json = new JsonObject();
            json.addProperty("variant_id", variant.id);
            json.add("tasks", tasks);
            variants.add(json);
        }
        JsonObject body = new JsonObject();
        body.add("variants", variants);
        return Reply.ok(body);
    }

    private Reply stop(Request request) {
        JsonElement status = request.json().get("status");
        if (status == null || !"stop".equals(status.getAsString())) return Reply.error(422, "Only {\"status\": \"stop\"} is known");
        Data.VariantGroup run = runOf(request.pathId("id"));
        if (run == null) return Reply.notFound("Variants");
        run.stopped = true;
        JsonObject json = new JsonObject();
        json.addProperty("id", request.pathId("id"));
        json.addProperty("status", "stop");
        return Reply.ok(json);
    }
}
