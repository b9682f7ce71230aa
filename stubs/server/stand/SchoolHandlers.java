/*
 * Stand-in backend (stubs/server): the e-journal's school data: GET /core/api/academic_years (current_year by today's
 * date), /core/api/teacher_profiles (a teacher's groups), /core/api/student_profiles (a parent's children by
 * with_parent, or the pupils of group_ids), /core/api/student_profiles/{id}, /core/api/schools, /jersey/api/groups,
 * and the signed-in profile's GET /api/calendar_lessons[/{id}].
 */
package stand;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class SchoolHandlers {

    private final Data data;

    public SchoolHandlers(Data data) {
        this.data = data;
    }

    public void register(Router router) {
        router.get("/core/api/academic_years", this::academicYears);
        router.get("/core/api/teacher_profiles", this::teacherProfiles);
        router.get("/core/api/student_profiles", this::studentProfiles);
        router.get("/core/api/student_profiles/{id}", this::studentProfile);
        router.get("/core/api/schools", this::schools);
        router.get("/jersey/api/groups", this::groups);
        router.get("/api/calendar_lessons", this::calendarLessons);
        router.get("/api/calendar_lessons/{id}", this::calendarLesson);
    }

    private Reply academicYears(Request request) {
        JsonArray years = new JsonArray();
        for (Data.AcademicYear year : data.academicYears) {
            JsonObject json = Views.idName(year.id, year.name);
            json.addProperty("begin_date", year.beginDate);
            json.addProperty("end_date", year.endDate);
            json.addProperty("current_year", year.includes(LocalDate.now()));
            years.add(json);
        }
        return Reply.ok(years);
    }

    /** The teachers among ids, each with the groups it teaches (assigned_group_ids). */
    private Reply teacherProfiles(Request request) {
        JsonArray profiles = new JsonArray();
        List<Long> ids = request.ids("ids");
        for (long id : ids == null ? List.<Long>of() : ids) {
            Data.Profile teacher = data.profile(id);
            if (teacher == null || !teacher.type.equals("teacher")) continue;
            JsonObject json = Views.idName(teacher.id, teacher.user.fullName());
            json.addProperty("type", teacher.type);
            json.addProperty("school_id", teacher.schoolId);
            json.addProperty("user_id", teacher.user.id);
            json.add("subject_ids", Views.numbers(teacher.subjectIds));
            List<Long> groups = new ArrayList<>();
            for (Data.Group group : data.groups) {
                if (group.teacherId == teacher.id) groups.add(group.id);
            }
            json.add("assigned_group_ids", Views.numbers(groups));
            json.add("group_ids", Views.numbers(groups));
            json.add("replacement_groups_ids", new JsonArray());
            profiles.add(json);
        }
        return Reply.ok(profiles);
    }

    /** A parent's children (with_parent: the parent's user id) or the pupils of group_ids, paged. */
    private Reply studentProfiles(Request request) {
        List<Data.Profile> pupils = new ArrayList<>();
        String parentId = request.param("with_parent");
        List<Long> groupIds = request.ids("group_ids");
        for (Data.User user : data.users) {
            for (Data.Profile profile : user.profiles) {
                if (!profile.type.equals("student")) continue;
                boolean wanted = true;
                if (parentId != null) wanted = isChildOf(profile, Long.parseLong(parentId));
                if (groupIds != null) wanted &= data.groupsOfPupil(profile.id).stream().anyMatch(g -> groupIds.contains(g.id));
                if (wanted) pupils.add(profile);
            }
        }
        int page = Math.max(1, request.intParam("page", 1));
        int perPage = Math.max(1, request.intParam("per_page", 300));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(pupils.size(), page * perPage); i++) {
            result.add(Views.studentProfile(data, pupils.get(i)));
        }
        return Reply.ok(result);
    }

    private boolean isChildOf(Data.Profile pupil, long parentUserId) {
        Data.User parent = data.user(parentUserId);
        return parent != null && parent.profiles.stream().anyMatch(p -> p.childIds.contains(pupil.id));
    }

    private Reply studentProfile(Request request) {
        Data.Profile pupil = data.profile(request.pathId("id"));
        if (pupil == null || !pupil.type.equals("student")) return Reply.notFound("Student profile");
        return Reply.ok(Views.studentProfile(data, pupil));
    }

    private Reply schools(Request request) {
        JsonArray schools = new JsonArray();
        for (Data.School school : data.schools) schools.add(Views.school(data, school));
        return Reply.ok(schools);
    }

    private Reply groups(Request request) {
        JsonArray groups = new JsonArray();
        List<Long> ids = request.ids("group_ids");
        for (long id : ids == null ? List.<Long>of() : ids) {
            Data.Group group = data.group(id);
            if (group != null) groups.add(Views.group(data, group, data.currentYear()));
        }
        return Reply.ok(groups);
    }

    /** The lessons the profile takes part in: a teacher's own, a pupil's groups', a parent's children's groups'. */
    private List<Data.CalendarLesson> lessonsOf(Data.Profile profile) {
        List<Long> groups = new ArrayList<>();
        List<Long> pupils = profile.type.equals("parent") ? profile.childIds : List.of(profile.id);
        for (long pupil : pupils) data.groupsOfPupil(pupil).forEach(g -> groups.add(g.id));
        List<Data.CalendarLesson> lessons = new ArrayList<>();
        for (Data.CalendarLesson lesson : data.calendarLessons) {
            if (lesson.teacherId == profile.id || groups.contains(lesson.groupId)) lessons.add(lesson);
        }
        return lessons;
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
        json.addProperty("subject_id", group != null ? group.subjectId
                : template != null && template.number("subject_id") != null ? template.number("subject_id") : 0);
        json.addProperty("lesson_template_id", lesson.lessonTemplateId);
        json.addProperty("status", lesson.status);
        json.addProperty("mono", lesson.mono);
        return json;
    }

    private Reply calendarLessons(Request request) {
        List<Long> ids = request.ids("ids");
        JsonArray lessons = new JsonArray();
        for (Data.CalendarLesson lesson : lessonsOf(request.profile)) {
            if (ids == null || ids.contains(lesson.id)) lessons.add(calendarLesson(lesson));
        }
        return Reply.ok(lessons);
    }

    private Reply calendarLesson(Request request) {
        long id = request.pathId("id");
        for (Data.CalendarLesson lesson : lessonsOf(request.profile)) {
            if (lesson.id == id) return Reply.ok(calendarLesson(lesson));
        }
        return Reply.notFound("Calendar lesson");
    }
}
