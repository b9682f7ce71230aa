/*
 * Stand-in backend (stubs/server): turns the data model into the JSON the app's DTOs read (field names as in their
 * @SerializedName), filling in what is derived: names, class levels, groups and mentors, ratings from the votes,
 * publisher names, whether a material is the signed-in user's own and which of the user's folders hold it.
 */
package stand;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Views {

    /** The material record's keys that only feed the stand's own logic. */
    private static final Set<String> INTERNAL = Set.of("votes", "versions", "toc", "moderation_history");

    /** How a material is shaped: search v2 lists write subject and class level ids as strings. */
    public enum Shape { SEARCH, LIST, DETAIL }

    private Views() {
    }

    public static JsonArray array(Iterable<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    public static JsonArray numbers(Iterable<? extends Number> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    public static JsonObject idName(long id, String name) {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("name", name);
        return json;
    }

    // ---- users and schools ----

    /** SchoolDTO; academic_year_start is the start of the current academic year. */
    public static JsonObject school(Data data, Data.School school) {
        JsonObject json = idName(school.id, school.name);
        json.addProperty("short_name", school.shortName);
        json.addProperty("guid", school.guid);
        json.addProperty("min_class_level", school.minClassLevel);
        json.addProperty("max_class_level", school.maxClassLevel);
        Data.AcademicYear year = data.currentYear();
        if (year != null) json.addProperty("academic_year_start", year.beginDate + "T00:00:00+0300");
        return json;
    }

    /** The class level a profile learns at (a pupil's class), or null. */
    public static Integer classLevel(Data data, Data.Profile profile) {
        Data.ClassUnit unit = data.classUnit(profile.classUnitId);
        return unit == null ? null : unit.classLevelId;
    }

    /** SessionDTO: the token and the user's profiles. */
    public static JsonObject session(Data data, Data.User user, String token) {
        JsonObject json = new JsonObject();
        json.addProperty("authentication_token", token);
        json.addProperty("id", user.id);
        JsonArray profiles = new JsonArray();
        for (Data.Profile profile : user.profiles) {
            JsonObject item = new JsonObject();
            item.addProperty("id", profile.id);
            item.addProperty("type", profile.type);
            item.addProperty("class_level_id", classLevel(data, profile));
            item.add("subject_ids", numbers(profile.subjectIds));
            profiles.add(item);
        }
        json.add("profiles", profiles);
        return json;
    }

    /** UserDataDTO with its ProfileDataDTOs. */
    public static JsonObject user(Data data, Data.User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("first_name", user.firstName);
        json.addProperty("last_name", user.lastName);
        json.addProperty("middle_name", user.middleName);
        json.addProperty("date_of_birth", user.dateOfBirth);
        JsonArray profiles = new JsonArray();
        for (Data.Profile profile : user.profiles) {
            JsonObject item = new JsonObject();
            item.addProperty("id", profile.id);
            item.addProperty("type", profile.type);
            item.addProperty("agreement_accepted", profile.agreementAccepted);
            Data.School school = data.school(profile.schoolId);
            if (school != null) item.add("school", school(data, school));
            JsonArray subjects = new JsonArray();
            for (long subjectId : profile.subjectIds) {
                JsonObject subject = new JsonObject();
                subject.addProperty("id", subjectId);
                subjects.add(subject);
            }
            item.add("subjects", subjects);
            profiles.add(item);
        }
        json.add("profiles", profiles);
        return json;
    }

    /** GroupDTO (jersey/api/groups); the subject and class come from the group's subject and class unit. */
    public static JsonObject group(Data data, Data.Group group, Data.AcademicYear year) {
        JsonObject json = idName(group.id, group.name);
        json.addProperty("short_name", group.name);
        json.addProperty("subject_id", group.subjectId);
        Data.Subject subject = data.subject(group.subjectId);
        if (subject != null) {
            json.add("subject", idName(subject.id, subject.name));
            json.addProperty("subject_name", subject.name);
        }
        Data.ClassUnit unit = data.classUnit(group.classUnitId);
        if (unit != null) {
            json.addProperty("class_level_id", unit.classLevelId);
            json.addProperty("class_unit_id", unit.id);
            json.add("class_unit_ids", numbers(List.of(unit.id)));
            json.addProperty("class_unit_name", unit.name);
        }
        json.addProperty("student_count", group.studentIds.size());
        json.add("student_ids", numbers(group.studentIds));
        if (year != null) json.addProperty("academic_year_id", year.id);
        return json;
    }

    /** StudentProfileDTO: the pupil, the class, the groups with their subjects and teachers, and the parents. */
    public static JsonObject studentProfile(Data data, Data.Profile pupil) {
        Data.User user = pupil.user;
        JsonObject json = new JsonObject();
        json.addProperty("id", pupil.id);
        json.addProperty("school_id", pupil.schoolId);
        json.addProperty("user_id", user.id);
        json.addProperty("user_name", user.fullName());
        json.addProperty("short_name", user.lastName + " " + (user.firstName == null ? "" : user.firstName.charAt(0) + "."));
        json.addProperty("birth_date", user.dateOfBirth);
        json.addProperty("sex", user.sex);
        Data.ClassUnit unit = data.classUnit(pupil.classUnitId);
        if (unit != null) {
            JsonObject classUnit = new JsonObject();
            classUnit.addProperty("id", unit.id);
            classUnit.addProperty("class_level_id", unit.classLevelId);
            classUnit.addProperty("name", unit.name);
            classUnit.addProperty("display_name", unit.name);
            json.add("class_unit", classUnit);
        }
        JsonArray groups = new JsonArray();
        JsonArray subjects = new JsonArray();
        JsonArray mentors = new JsonArray();
        for (Data.Group group : data.groupsOfPupil(pupil.id)) {
            groups.add(idName(group.id, group.name));
            Data.Subject subject = data.subject(group.subjectId);
            if (subject != null) subjects.add(idName(subject.id, subject.name));
            Data.Profile teacher = data.profile(group.teacherId);
            JsonObject mentor = teacher == null ? null : idName(teacher.id, teacher.user.fullName());
            if (mentor != null && !mentors.contains(mentor)) mentors.add(mentor);
        }
        json.add("groups", groups);
        json.add("subjects", subjects);
        json.add("mentors", mentors);
        JsonArray parents = new JsonArray();
        for (Data.User parent : data.users) {
            for (Data.Profile profile : parent.profiles) {
                if (profile.childIds.contains(pupil.id)) parents.add(idName(profile.id, parent.fullName()));
            }
        }
        json.add("parents", parents);
        return json;
    }

    // ---- materials ----

    /** The class levels a material covers, class_level_from..class_level_to. */
    public static JsonArray levels(Data.Material material, boolean asStrings) {
        JsonArray levels = new JsonArray();
        Long from = material.number("class_level_from");
        Long to = material.number("class_level_to");
        if (from == null && to == null) return levels;
        for (long level = from == null ? to : from; level <= (to == null ? from : to); level++) {
            levels.add(asStrings ? new JsonPrimitive(String.valueOf(level)) : new JsonPrimitive(level));
        }
        return levels;
    }

    /** The material in the app's DTO fields, with what the stand derives for it and for the signed-in user. */
    public static JsonObject material(Data data, Data.Material material, Data.User viewer, Shape shape) {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : material.record.entrySet()) {
            if (!INTERNAL.contains(entry.getKey())) json.add(entry.getKey(), entry.getValue().deepCopy());
        }
        boolean search = shape == Shape.SEARCH;
        if (shape != Shape.DETAIL && json.has("content") && !json.get("content").isJsonPrimitive()) {
            json.remove("content"); // a lesson template's stages; the lists' DTOs read content as text
        }
        Long subjectId = material.number("subject_id");
        JsonArray subjectIds = new JsonArray();
        if (subjectId != null) subjectIds.add(search ? new JsonPrimitive(String.valueOf(subjectId)) : new JsonPrimitive(subjectId));
        json.add("subject_ids", subjectIds);
        JsonArray levels = levels(material, search);
        if (search) {
            json.add("class_level_ids", levels);
        } else {
            JsonArray ranges = new JsonArray();
            if (levels.size() > 0) ranges.add(levels);
            json.add("class_level_ids", ranges);
        }
        Long authorId = material.number("user_id");
        Data.User author = authorId == null ? null : data.user(authorId);
        if (author != null) json.addProperty("user_name", author.fullName());
        json.addProperty("own_material", viewer != null && authorId != null && viewer.id == authorId);
        Long publisherId = material.number("publishing_house_id");
        Data.Publisher publisher = publisherId == null ? null : data.publisher(publisherId);
        if (publisher != null) {
            json.addProperty("publisher_id", publisher.id);
            json.addProperty("publisher_name", publisher.name);
            JsonObject house = idName(publisher.id, publisher.name);
            house.addProperty("legal_entity", publisher.legalEntity);
            json.add("publishing_house", house);
        }
        addRating(json, data.votesOf(material));
        if (viewer != null) {
            JsonArray folders = new JsonArray();
            for (Data.FolderItem item : data.itemsOf(material)) {
                Data.Folder folder = data.folder(item.folderId);
                if (folder != null && folder.userId == viewer.id) folders.add(folder(data, folder));
            }
            json.add("folders", folders);
        }
        if (shape == Shape.DETAIL) {
            json.addProperty("title", material.name());
            if (author != null) {
                Data.Profile authorProfile = author.profiles.isEmpty() ? null : author.profiles.get(0);
                if (authorProfile != null) {
                    json.addProperty("profile_id", authorProfile.id);
                    json.addProperty("profile_type", profileType(authorProfile.type));
                }
            }
        }
        return json;
    }

    /** FolderDTO; materials_count counts the materials in it. */
    public static JsonObject folder(Data data, Data.Folder folder) {
        JsonObject json = idName(folder.id, folder.name);
        json.addProperty("parent_folder_id", folder.parentFolderId);
        json.addProperty("folder_type", folder.folderType);
        json.addProperty("materials_count", data.folderItems.stream()
                .filter(item -> item.folderId == folder.id && data.material(item.materialId, item.materialType) != null).count());
        json.addProperty("is_system", folder.isSystem);
        json.addProperty("published", folder.published);
        return json;
    }

    /** rating (the average, two decimals), user_votes (stars → votes) and user_votes_count. */
    public static void addRating(JsonObject json, Map<Integer, Integer> votes) {
        int count = 0;
        int sum = 0;
        JsonObject histogram = new JsonObject();
        for (Map.Entry<Integer, Integer> entry : votes.entrySet()) {
            histogram.addProperty(String.valueOf(entry.getKey()), entry.getValue());
            count += entry.getValue();
            sum += entry.getKey() * entry.getValue();
        }
        json.addProperty("rating", count == 0 ? 0f : Math.round(sum * 100f / count) / 100f);
        json.add("user_votes", histogram);
        json.addProperty("user_votes_count", count);
    }

    /** The e-journal's profile class name: content_developer → ContentDeveloperProfile. */
    public static String profileType(String type) {
        StringBuilder name = new StringBuilder();
        for (String part : type.split("_")) {
            if (!part.isEmpty()) name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return name + "Profile";
    }
}
