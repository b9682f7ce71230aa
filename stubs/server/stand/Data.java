/*
 * Stand-in backend (stubs/server): its data model. Everything it serves is read from data.json beside it (users
 * with their profiles and password hashes, schools, class units, groups, subjects, academic years, publishers,
 * subscriptions, votes, calendar lessons, materials, theme trees, folders with their materials, views, messages and the testing
 * system's specifications) and from what the requests change while it runs (sessions, subscriptions, votes, folders,
 * copies, views, messages, lessons, reports, statements, variants and answers). Field names in data.json are the
 * Java names in lower_snake_case; a material is kept as its JSON record, in the field names of the app's DTOs. The
 * lists that requests change are safe to read from any thread (the lesson relay reads calendar lessons and groups).
 */
package stand;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.ToLongFunction;

public class Data {

    public static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    public List<User> users = new ArrayList<>();
    public List<School> schools = new ArrayList<>();
    public List<AcademicYear> academicYears = new ArrayList<>();
    public List<ClassUnit> classUnits = new ArrayList<>();
    public List<Group> groups = new ArrayList<>();
    public List<Subject> subjects = new ArrayList<>();
    public List<Publisher> publishers = new ArrayList<>();
    public List<Subscription> subscriptions = new ArrayList<>();
    public List<Vote> votes = new ArrayList<>();
    public List<CalendarLesson> calendarLessons = new ArrayList<>();
    public List<JsonObject> materials = new ArrayList<>();
    public List<JsonObject> thematicFrames = new ArrayList<>();
    public List<Folder> folders = new ArrayList<>();
    public List<FolderItem> folderItems = new ArrayList<>();
    public List<View> views = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<ExamSpec> examSpecs = new ArrayList<>();

    public final transient List<JsonObject> statements = new CopyOnWriteArrayList<>();
    public final transient List<JsonObject> lessonReports = new CopyOnWriteArrayList<>();
    public final transient List<VariantGroup> variantGroups = new CopyOnWriteArrayList<>();
    public final transient List<Answer> answers = new CopyOnWriteArrayList<>();
    private transient List<Material> materialList;
    private final transient Map<String, User> sessions = new ConcurrentHashMap<>();

    public static Data load(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            Data data = GSON.fromJson(reader, Data.class);
            data.materialList = new CopyOnWriteArrayList<>();
            for (JsonObject record : data.materials) {
                data.materialList.add(new Material(record));
            }
            data.calendarLessons = new CopyOnWriteArrayList<>(data.calendarLessons);
            data.groups = new CopyOnWriteArrayList<>(data.groups);
            data.folders = new CopyOnWriteArrayList<>(data.folders);
            data.folderItems = new CopyOnWriteArrayList<>(data.folderItems);
            data.views = new CopyOnWriteArrayList<>(data.views);
            data.messages = new CopyOnWriteArrayList<>(data.messages);
            data.users = new CopyOnWriteArrayList<>(data.users);
            for (User user : data.users) {
                for (Profile profile : user.profiles) {
                    profile.user = user;
                }
            }
            return data;
        }
    }

    // ---- sign-in ----

    public static class User {
        public long id;
        public String login;
        public String passwordHash;
        public boolean demo;
        public String firstName;
        public String lastName;
        public String middleName;
        public String dateOfBirth;
        public String sex;
        public List<Profile> profiles = new ArrayList<>();

        /** "Last First Middle", as the e-journal writes user names. */
        public String fullName() {
            StringBuilder name = new StringBuilder();
            for (String part : new String[] {lastName, firstName, middleName}) {
                if (part != null && !part.isEmpty()) {
                    name.append(name.length() > 0 ? " " : "").append(part);
                }
            }
            return name.toString();
        }
    }

    public static class Profile {
        public long id;
        public String type;
        public long schoolId;
        public boolean agreementAccepted = true;
        public List<Long> subjectIds = new ArrayList<>();
        /** A pupil's class. */
        public Long classUnitId;
        /** A parent's children: their pupil profile ids. */
        public List<Long> childIds = new ArrayList<>();
        public transient User user;
    }

    /** Issues a new token for the user. */
    public String openSession(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return token;
    }

    /** The user a token was issued to, or null. */
    public User sessionUser(String token) {
        return token == null ? null : sessions.get(token);
    }

    public User userByLogin(String login) {
        for (User user : users) {
            if (user.login != null && user.login.equalsIgnoreCase(login)) return user;
        }
        return null;
    }

    /** Registers a pupil of the class unit (passwordHash: the lower-case hex SHA-256); null when the login is taken. */
    public synchronized User register(String login, String passwordHash, String firstName, String lastName, ClassUnit unit) {
        if (userByLogin(login) != null) return null;
        User user = new User();
        user.id = nextId(users, u -> u.id);
        user.login = login;
        user.passwordHash = passwordHash;
        user.firstName = firstName;
        user.lastName = lastName;
        Profile profile = new Profile();
        profile.id = users.stream().flatMap(u -> u.profiles.stream()).mapToLong(p -> p.id).max().orElse(0) + 1;
        profile.type = "student";
        profile.schoolId = unit.schoolId;
        profile.classUnitId = unit.id;
        profile.user = user;
        user.profiles.add(profile);
        users.add(user);
        return user;
    }

    public User demoUser() {
        for (User user : users) {
            if (user.demo) return user;
        }
        return null;
    }

    public User user(long id) {
        for (User user : users) {
            if (user.id == id) return user;
        }
        return null;
    }

    public Profile profile(long id) {
        for (User user : users) {
            for (Profile profile : user.profiles) {
                if (profile.id == id) return profile;
            }
        }
        return null;
    }

    // ---- school ----

    public static class School {
        public long id;
        public String name;
        public String shortName;
        public String guid;
        public int minClassLevel;
        public int maxClassLevel;
    }

    public static class AcademicYear {
        public long id;
        public String name;
        public String beginDate;
        public String endDate;

        public boolean includes(LocalDate day) {
            return !day.isBefore(LocalDate.parse(beginDate)) && !day.isAfter(LocalDate.parse(endDate));
        }
    }

    public static class ClassUnit {
        public long id;
        public String name;
        public int classLevelId;
        public long schoolId;
    }

    /** A group is taught by one teacher (teacher_id, a profile id) to the pupils in student_ids. */
    public static class Group {
        public long id;
        public String name;
        public long subjectId;
        public long classUnitId;
        public long teacherId;
        public List<Long> studentIds = new ArrayList<>();
    }

    public static class Subject {
        public long id;
        public String name;
        public List<Integer> educationLevelIds = new ArrayList<>();
    }

    public School school(long id) {
        for (School school : schools) {
            if (school.id == id) return school;
        }
        return null;
    }

    public AcademicYear currentYear() {
        for (AcademicYear year : academicYears) {
            if (year.includes(LocalDate.now())) return year;
        }
        return null;
    }

    public ClassUnit classUnit(Long id) {
        for (ClassUnit unit : classUnits) {
            if (id != null && unit.id == id) return unit;
        }
        return null;
    }

    public Group group(long id) {
        for (Group group : groups) {
            if (group.id == id) return group;
        }
        return null;
    }

    public Subject subject(long id) {
        for (Subject subject : subjects) {
            if (subject.id == id) return subject;
        }
        return null;
    }

    /** The groups a pupil (profile id) learns in. */
    public List<Group> groupsOfPupil(long profileId) {
        List<Group> result = new ArrayList<>();
        for (Group group : groups) {
            if (group.studentIds.contains(profileId)) result.add(group);
        }
        return result;
    }

    public static class CalendarLesson {
        public long id;
        public String date;
        public long groupId;
        public long teacherId;
        public long lessonTemplateId;
        public String status;
        public boolean mono;
        /** The subject the lesson was created for (else the group's or the template's). */
        public Long subjectId;
    }

    /** The lessons the profile takes part in: a teacher's own, a pupil's groups', a parent's children's groups'. */
    public List<CalendarLesson> lessonsOf(Profile profile) {
        List<Long> groupIds = new ArrayList<>();
        List<Long> pupils = profile.type.equals("parent") ? profile.childIds : List.of(profile.id);
        for (long pupil : pupils) groupsOfPupil(pupil).forEach(g -> groupIds.add(g.id));
        List<CalendarLesson> lessons = new ArrayList<>();
        for (CalendarLesson lesson : calendarLessons) {
            if (lesson.teacherId == profile.id || groupIds.contains(lesson.groupId)) lessons.add(lesson);
        }
        return lessons;
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    /** The time now as data.json writes times: 2025-08-20T12:00:00.000Z (UTC). */
    public static String now() {
        return TIME.format(LocalDateTime.now(ZoneOffset.UTC));
    }

    /** The highest id handed out for each list, so that the id of a removed item is not given again. */
    private final transient Map<List<?>, Long> lastIds = new IdentityHashMap<>();

    /** A new id for an item of the list: above any it held (callers add the item under a lock on the data). */
    public synchronized <T> long nextId(List<T> items, ToLongFunction<T> id) {
        long next = Math.max(lastIds.getOrDefault(items, 0L), items.stream().mapToLong(id).max().orElse(0)) + 1;
        lastIds.put(items, next);
        return next;
    }

    // ---- channels ----

    public static class Publisher {
        public long id;
        public String name;
        public boolean legalEntity;
    }

    public static class Subscription {
        public long id;
        public long userId;
        public long publishingHouseId;
    }

    public Publisher publisher(long id) {
        for (Publisher publisher : publishers) {
            if (publisher.id == id) return publisher;
        }
        return null;
    }

    public synchronized List<Subscription> subscriptionsOf(long userId) {
        List<Subscription> result = new ArrayList<>();
        for (Subscription subscription : subscriptions) {
            if (subscription.userId == userId) result.add(subscription);
        }
        return result;
    }

    /** The user's subscription to the publisher, made now unless the user has it already. */
    public synchronized Subscription subscribe(long userId, long publisherId) {
        for (Subscription subscription : subscriptions) {
            if (subscription.userId == userId && subscription.publishingHouseId == publisherId) return subscription;
        }
        Subscription subscription = new Subscription();
        subscription.id = subscriptions.stream().mapToLong(s -> s.id).max().orElse(0) + 1;
        subscription.userId = userId;
        subscription.publishingHouseId = publisherId;
        subscriptions.add(subscription);
        return subscription;
    }

    /** Removes the user's subscription with that id; false when the user has none such. */
    public synchronized boolean unsubscribe(long userId, long subscriptionId) {
        return subscriptions.removeIf(s -> s.id == subscriptionId && s.userId == userId);
    }

    // ---- materials and their ratings ----

    /** One material: its data.json record, in the field names of the app's DTOs. */
    public static class Material {
        public final JsonObject record;

        Material(JsonObject record) {
            this.record = record;
        }

        public long id() {
            return record.get("id").getAsLong();
        }

        public String type() {
            return string("type");
        }

        public String name() {
            return string("name");
        }

        public String string(String key) {
            JsonElement value = record.get(key);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        public Long number(String key) {
            JsonElement value = record.get(key);
            return value == null || value.isJsonNull() ? null : value.getAsLong();
        }

        public JsonElement get(String key) {
            return record.get(key);
        }
    }

    public List<Material> allMaterials() {
        return materialList;
    }

    public Material material(long id) {
        for (Material material : materialList) {
            if (material.id() == id) return material;
        }
        return null;
    }

    /** The material of that id and type (the app's type names: Book, GameApp, …), or null. */
    public Material material(long id, String type) {
        Material material = material(id);
        return material != null && type.equals(material.type()) ? material : null;
    }

    public static class Vote {
        public long id;
        public long userId;
        public long resourceId;
        public String resourceType;
        public int rating;
    }

    /**
     * Stars → number of votes: the votes the material's record counts ("votes", from people outside this data) and
     * those of this data's users.
     */
    public synchronized Map<Integer, Integer> votesOf(Material material) {
        Map<Integer, Integer> histogram = new TreeMap<>();
        JsonElement recorded = material.get("votes");
        if (recorded != null && recorded.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : recorded.getAsJsonObject().entrySet()) {
                histogram.merge(Integer.valueOf(entry.getKey()), entry.getValue().getAsInt(), Integer::sum);
            }
        }
        for (Vote vote : votes) {
            if (vote.resourceId == material.id() && vote.resourceType.equals(material.type())) {
                histogram.merge(vote.rating, 1, Integer::sum);
            }
        }
        return histogram;
    }

    public synchronized Vote voteOf(long userId, long resourceId, String resourceType) {
        for (Vote vote : votes) {
            if (vote.userId == userId && vote.resourceId == resourceId && vote.resourceType.equals(resourceType)) {
                return vote;
            }
        }
        return null;
    }

    public synchronized Vote vote(long id) {
        for (Vote vote : votes) {
            if (vote.id == id) return vote;
        }
        return null;
    }

    /** Records the user's stars for the material, or changes the user's earlier vote. */
    public synchronized Vote castVote(long userId, Material material, int rating) {
        Vote vote = voteOf(userId, material.id(), material.type());
        if (vote == null) {
            vote = new Vote();
            vote.id = votes.stream().mapToLong(v -> v.id).max().orElse(0) + 1;
            vote.userId = userId;
            vote.resourceId = material.id();
            vote.resourceType = material.type();
            votes.add(vote);
        }
        vote.rating = rating;
        return vote;
    }

    /** Adds a material made while the stand runs (a copy) under the next free id. */
    public synchronized Material addMaterial(JsonObject record) {
        record.addProperty("id", nextId(materialList, Material::id));
        Material material = new Material(record);
        materialList.add(material);
        return material;
    }

    /** Removes a material with the folders' entries and the views of it. */
    public synchronized void removeMaterial(Material material) {
        materialList.remove(material);
        folderItems.removeIf(item -> item.materialId == material.id() && item.materialType.equals(material.type()));
        views.removeIf(view -> view.materialId == material.id() && view.materialType.equals(material.type()));
    }

    // ---- folders, favourites and history ----

    /**
     * A user's folder: personal (my materials) or the favourites of the user's kind (favorite, favorite_student for
     * pupils); is_system marks the favourites folder every user has. shared_group_ids: the groups a teacher
     * recommended it to.
     */
    public static class Folder {
        public long id;
        public long userId;
        public String name;
        public String folderType;
        public Long parentFolderId;
        public boolean published = true;
        public boolean isSystem;
        public List<Long> sharedGroupIds = new ArrayList<>();
    }

    /** A material in a folder. */
    public static class FolderItem {
        public long id;
        public long folderId;
        public long materialId;
        public String materialType;
    }

    /** A user's latest opening of a material's details. */
    public static class View {
        public long userId;
        public long materialId;
        public String materialType;
        public String viewedAt;
    }

    public Folder folder(long id) {
        for (Folder folder : folders) {
            if (folder.id == id) return folder;
        }
        return null;
    }

    /**
     * The user's folders of that type; a favourites type always has its system folder, made on first use.
     */
    public synchronized List<Folder> foldersOf(long userId, String type) {
        List<Folder> result = new ArrayList<>();
        for (Folder folder : folders) {
            if (folder.userId == userId && folder.folderType.equals(type)) result.add(folder);
        }
        if (type.startsWith("favorite") && result.stream().noneMatch(f -> f.isSystem)) {
            Folder favourites = new Folder();
            favourites.id = nextId(folders, f -> f.id);
            favourites.userId = userId;
            favourites.name = "Избранное";
            favourites.folderType = type;
            favourites.isSystem = true;
            folders.add(favourites);
            result.add(0, favourites);
        }
        return result;
    }

    /** Whether the user may see the folder's materials: the user's own, or recommended to the user's groups. */
    public boolean canSee(User user, Folder folder) {
        if (folder.userId == user.id) return true;
        for (Profile profile : user.profiles) {
            List<Long> pupils = profile.type.equals("parent") ? profile.childIds : List.of(profile.id);
            for (long pupil : pupils) {
                if (groupsOfPupil(pupil).stream().anyMatch(g -> folder.sharedGroupIds.contains(g.id))) return true;
            }
        }
        return false;
    }

    public List<FolderItem> itemsOf(Material material) {
        List<FolderItem> result = new ArrayList<>();
        for (FolderItem item : folderItems) {
            if (item.materialId == material.id() && item.materialType.equals(material.type())) result.add(item);
        }
        return result;
    }

    /** Records that the user opened the material now, replacing the user's earlier view of it. */
    public synchronized View recordView(long userId, Material material, String now) {
        views.removeIf(v -> v.userId == userId && v.materialId == material.id() && v.materialType.equals(material.type()));
        View view = new View();
        view.userId = userId;
        view.materialId = material.id();
        view.materialType = material.type();
        view.viewedAt = now;
        views.add(view);
        Long count = material.number("view_count");
        material.record.addProperty("view_count", count == null ? 1 : count + 1);
        return view;
    }

    // ---- notifications ----

    /** A message to one user; read_status 0 (new), 1 (skipped) or 2 (dismissed), as the user set it. */
    public static class Message {
        public long id;
        public long userId;
        public int messageTypeId;
        public String name;
        public JsonObject data;
        public String userTime;
        public List<Integer> platformIds = new ArrayList<>();
        public int readStatus;
        public String readStatusChangedAt;
    }

    // ---- testing system ----

    /** A specification of the testing system: the test material it is bound to and its pool of questions. */
    public static class ExamSpec {
        public long id;
        public long bindingId;
        public int testDuration;
        public int questionsPerVariantCount;
        public List<Question> questions = new ArrayList<>();
    }

    /** A question: type answer/single|multiple|number|string|free, its options and its right answer. */
    public static class Question {
        public long id;
        public String name;
        public String type;
        public JsonElement options;
        public JsonElement rightAnswer;
    }

    /** Variants generated for one test run, each with its questions and the pupils (user ids) given it. */
    public static class VariantGroup {
        public long id;
        public ExamSpec spec;
        public boolean stopped;
        public List<Variant> variants = new ArrayList<>();
    }

    public static class Variant {
        public long id;
        public List<Question> tasks = new ArrayList<>();
        public List<Long> users = new ArrayList<>();
    }

    /** A pupil's answer (null: skipped) to a task of a variant. */
    public static class Answer {
        public long variantId;
        public long taskId;
        public long userId;
        public JsonElement answer;
    }
}
