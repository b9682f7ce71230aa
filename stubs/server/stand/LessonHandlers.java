/*
 * Stand-in backend (stubs/server): calendar lessons of the signed-in profile (a teacher's own, a pupil's groups', a
 * parent's children's groups'): GET /api/calendar_lessons (ids), GET /api/calendar_lessons/{id}, POST
 * /api/calendar_lessons (form: lesson_template_id, group_id of one of the teacher's groups or mono=true, date as
 * dd.MM.yyyy or ISO, subject_id; a teacher's new lesson, status new) and PUT /api/calendar_lessons/{id} (form:
 * status 0 new, 1 in progress, 2 finished; only the lesson's teacher). A lesson that goes in progress is handed to
 * the lesson relay, which invites its teacher and pupils.
 */
package stand;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class LessonHandlers {

    /** The statuses by the number the app sends (CalendarLesson.Status's order). */
    private static final List<String> STATUSES = List.of("new", "in_progress", "finished");

    private final Data data;
    private final Consumer<Data.CalendarLesson> started;

    public LessonHandlers(Data data, Consumer<Data.CalendarLesson> started) {
        this.data = data;
        this.started = started;
    }

    public void register(Router router) {
        router.get("/api/calendar_lessons", this::calendarLessons);
        router.get("/api/calendar_lessons/{id}", this::calendarLesson);
        router.post("/api/calendar_lessons", this::createLesson);
        router.put("/api/calendar_lessons/{id}", this::changeStatus);
    }

    private JsonObject calendarLesson(Data.CalendarLesson lesson) {
        JsonObject json = new JsonObject();
        json.addProperty("id", lesson.id);
        Data.Material template = data.material(lesson.lessonTemplateId, "LessonTemplate");
        json.addProperty("name", template == null ? null : template.name());
        json.addProperty("date", lesson.date);
        json.addProperty("group_id", lesson.groupId);
        json.addProperty("teacher_id", lesson.teacherId);
        Data.Group group = data.group(lesson.groupId);
        json.addProperty("subject_id", lesson.subjectId != null ? lesson.subjectId : group != null ? group.subjectId
                : template != null && template.number("subject_id") != null ? template.number("subject_id") : 0);
        json.addProperty("lesson_template_id", lesson.lessonTemplateId);
        json.addProperty("status", lesson.status);
        json.addProperty("mono", lesson.mono);
        return json;
    }

    private Reply calendarLessons(Request request) {
        List<Long> ids = request.ids("ids");
        JsonArray lessons = new JsonArray();
        for (Data.CalendarLesson lesson : data.lessonsOf(request.profile)) {
            if (ids == null || ids.contains(lesson.id)) lessons.add(calendarLesson(lesson));
        }
        return Reply.ok(lessons);
    }

    private Reply calendarLesson(Request request) {
        long id = request.pathId("id");
        for (Data.CalendarLesson lesson : data.lessonsOf(request.profile)) {
            if (lesson.id == id) return Reply.ok(calendarLesson(lesson));
        }
        return Reply.notFound("Calendar lesson");
    }

    private Reply createLesson(Request request) {
        if (!request.profile.type.equals("teacher")) return Reply.error(403, "Only a teacher plans lessons");
        Map<String, String> form = request.form();
        Data.CalendarLesson lesson = new Data.CalendarLesson();
        lesson.lessonTemplateId = Long.parseLong(form.getOrDefault("lesson_template_id", "0"));
        if (data.material(lesson.lessonTemplateId, "LessonTemplate") == null) return Reply.error(422, "No such lesson template");
        lesson.mono = Boolean.parseBoolean(form.get("mono"));
        if (!lesson.mono) {
            Data.Group group = data.group(Long.parseLong(form.getOrDefault("group_id", "0")));
            if (group == null || group.teacherId != request.profile.id) return Reply.error(422, "Not one of the teacher's groups");
            lesson.groupId = group.id;
        }
        String date = form.get("date");
        if (date == null) return Reply.error(422, "date is required");
        lesson.date = date.matches("\\d{2}\\.\\d{2}\\.\\d{4}")
                ? DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'.000Z'").format(LocalDate.parse(date,
                        DateTimeFormatter.ofPattern("dd.MM.yyyy")).atTime(LocalTime.now(ZoneOffset.UTC)))
                : date;
        if (form.get("subject_id") != null) lesson.subjectId = Long.parseLong(form.get("subject_id"));
        lesson.teacherId = request.profile.id;
        lesson.status = STATUSES.get(0);
        synchronized (data) {
            lesson.id = data.nextId(data.calendarLessons, l -> l.id);
            data.calendarLessons.add(lesson);
        }
        return Reply.created(calendarLesson(lesson));
    }

    private Reply changeStatus(Request request) {
        String status = request.form().get("status");
        int number = status == null ? -1 : Integer.parseInt(status);
        if (number < 0 || number >= STATUSES.size()) return Reply.error(422, "status must be 0, 1 or 2");
        long id = request.pathId("id");
        for (Data.CalendarLesson lesson : data.calendarLessons) {
            if (lesson.id != id) continue;
            if (lesson.teacherId != request.profile.id) return Reply.error(403, "Not the teacher's lesson");
            lesson.status = STATUSES.get(number);
            if (number == 1) started.accept(lesson);
            return Reply.ok(calendarLesson(lesson));
        }
        return Reply.notFound("Calendar lesson");
    }
}
