/*
 * Stand-in backend (stubs/server): the e-journal's school data: GET /core/api/academic_years (current_year by today's
 * date), /core/api/teacher_profiles (a teacher's groups), /core/api/student_profiles (a parent's children by
 * with_parent, or the pupils of group_ids), /core/api/student_profiles/{id}, /core/api/schools, /jersey/api/groups
 * (group_ids) and /api/groups (teacher_id: the groups of that teacher's profile).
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
        router.get("/api/groups", this::teacherGroups);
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

    private Reply teacherGroups(Request request) {
        long teacherId = Long.parseLong(request.param("teacher_id"));
        JsonArray groups = new JsonArray();
        for (Data.Group group : data.groups) {
            if (group.teacherId == teacherId) groups.add(Views.group(data, group, data.currentYear()));
        }
        return Reply.ok(groups);
    }
}
